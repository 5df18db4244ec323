/*
 * Reads the public or private key file into bytes, taking both paths from the PUBLIC and PRIVATE
 * entries of the resource bundle conf.keys.LocationKey. The bundle is loaded in the constructor
 * and again on every readkeyFile call. If a lookup fails, the error is logged and the paths keep
 * their earlier values. Any I/O failure is logged and makes the method return null.
 */
package cl.bcos.KeyLoad;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;

public class KeyLoad {
    
    private static final Logger Log = Logger.getLogger(KeyLoad.class);
   /**
    * Base name of the properties bundle, resolved through the classpath by ResourceBundle.
    */
   protected static final String ARCHIVO_CONF="conf.keys.LocationKey";
   
   private String privateKeyPath="";
    private String publicKeyPath="";
    public KeyLoad(){
        this.initKeyLoad();
    }
     /**
     * Carga los datos del archivo de configuracion
     */
    private void initKeyLoad(){
        try {
            PropertyResourceBundle prb = (PropertyResourceBundle) PropertyResourceBundle.getBundle(ARCHIVO_CONF);
           
            // If the bundle or an entry is missing, the exception is caught below and both paths
            // keep whatever they held before.
            this.privateKeyPath=prb.getString("PRIVATE");
            this.publicKeyPath=prb.getString("PUBLIC");
            
        } catch (Exception ex) {
            Log.error(ex);
        }
    }
    public byte[] readkeyFile(String typeKey){ 
        // Loads the paths again so each read uses the bundle's current lookup result.
        this.initKeyLoad();
        byte[] file=null;
        InputStream inputStream = null;
         try {
            // Only these two names, ignoring case, open a file; other names return null.
            if(typeKey.equalsIgnoreCase("Public.key")){
                inputStream = new FileInputStream(this.publicKeyPath);
            }else if(typeKey.equalsIgnoreCase("Private.key")){
                inputStream = new FileInputStream(this.privateKeyPath);
            }else{
                return null;
            }
            // Copies the stream in 4096-byte chunks until read returns -1; for example, a
            // 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
            byte[] buff = new byte[4096];
            int bytesRead = 0;
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            while ((bytesRead = inputStream.read(buff)) != -1) {
                        bao.write(buff, 0, bytesRead);
            }
            file = bao.toByteArray();
     }catch(IOException e){
        Log.error(e.toString());
     }finally {
        try {
            // inputStream is still null when the name is unknown or opening failed; the
            // NullPointerException from close is caught and logged here.
            inputStream.close();
        } catch (NullPointerException | IOException ex) {
             Log.error(ex);
        }
             
       
    }
    
        // Null for other names, or when opening or reading failed.
        return file;
    }

 
    
}
