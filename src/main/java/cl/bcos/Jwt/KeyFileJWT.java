/*
 * Turns key material into raw bytes, either by reading a file as it is or by decoding Base64 from
 * a file, a String or a byte array. The file methods log an IOException and return null. The
 * decoders throw IllegalArgumentException on input that is not valid Base64.
 */
package cl.bcos.Jwt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.log4j.Logger;

public class KeyFileJWT {
    private static final Logger log = Logger.getLogger(KeyFileJWT.class);
    public byte[] readFile(String path) 
    {
        byte[] fileBytes = null;
        try {
             fileBytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            log.error(e.toString());
        }
       
        return fileBytes;
    }
    public byte[] readFileBase64(String path) 
    {
        byte[] fileBytes = null;
        try {
            fileBytes = Base64.getDecoder().decode(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            log.error(e.toString());
        }
       
        return fileBytes;
    }
    public byte[] parseStringBase64(String content){
        return Base64.getDecoder().decode(content);
    }
     public byte[] parseBytesBase64(byte[] b){
        // new String(b) uses the platform default charset, which decodes plain ASCII Base64 text
        // as expected.
        return Base64.getDecoder().decode(new String(b));
    }
}
