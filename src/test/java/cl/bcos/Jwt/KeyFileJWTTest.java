/*
 * Checks that KeyFileJWT returns a file's bytes as-is or Base64-decoded, decodes Base64 given as a
 * string or bytes, and returns null for a missing file.
 */
package cl.bcos.Jwt;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import static org.junit.Assert.*;

public class KeyFileJWTTest {
    @Test
    public void leeYDecodifica() throws Exception {
        KeyFileJWT kf = new KeyFileJWT();
        byte[] datos = {1, 2, 3};
        Path f = Files.createTempFile("llave", ".key");
        // The file holds the Base64 text of datos, so raw reads give the text and decoding reads
        // give datos.
        Files.write(f, "AQID".getBytes());
        assertArrayEquals("AQID".getBytes(), kf.readFile(f.toString()));
        assertArrayEquals(datos, kf.readFileBase64(f.toString()));
        assertArrayEquals(datos, kf.parseStringBase64("AQID"));
        assertArrayEquals(datos, kf.parseBytesBase64("AQID".getBytes()));
        Files.delete(f);
        assertNull(kf.readFile(f.toString()));
        assertNull(kf.readFileBase64(f.toString()));
    }
}
