/*
 * Pairs a ValidarTokenJWT and a GenerarTokenJWT built from one RSA key pair and exposes both
 * through getters. Two constructors read Base64 key text through KeyLoad and decode it with
 * KeyFileJWT. The third takes the key bytes directly and decodes them only when asked to.
 */
package cl.bcos.Jwt;

import cl.bcos.KeyLoad.KeyLoad;

public class ImplementacionJWT {
     private final String AMBIENTE= "AMBIENTE";
    private final String CONTAINER= "rsakeys";
    private final String PUBLIC_KEY="Public.key";
    private final String DOT =".";
    private final String PRIVATE_KEY="Private.key";
    private final KeyFileJWT fileJWT;
    /**
     * Reused: it holds the decoded public key first and is then overwritten with the decoded
     * private key.
     */
    private byte[] keyBytes = null;
    private final ValidarTokenJWT jwt;
    private final GenerarTokenJWT gen_jwt;
   public ImplementacionJWT(){
        KeyLoad keyLoad=new KeyLoad();
       
        fileJWT = new KeyFileJWT();
        // The files hold Base64 text, decoded here into the X.509 bytes for the validator and the
        // PKCS#8 bytes for the generator.
        keyBytes = fileJWT.parseBytesBase64(keyLoad.readkeyFile(PUBLIC_KEY));
        jwt = new ValidarTokenJWT(keyBytes);
        keyBytes = fileJWT.parseBytesBase64(keyLoad.readkeyFile(PRIVATE_KEY));
        gen_jwt = new GenerarTokenJWT(keyBytes);
    }  
   public ImplementacionJWT(String publicKeyFile,String privateKeyFile){
        KeyLoad keyLoad=new KeyLoad();
       
        fileJWT = new KeyFileJWT();
        // These names go to KeyLoad.readkeyFile, which recognises only Public.key and Private.key
        // and returns null for any other name.
        keyBytes = fileJWT.parseBytesBase64(keyLoad.readkeyFile(publicKeyFile));
        jwt = new ValidarTokenJWT(keyBytes);
        keyBytes = fileJWT.parseBytesBase64(keyLoad.readkeyFile(privateKeyFile));
        gen_jwt = new GenerarTokenJWT(keyBytes);
    }  
   
   /**
    * When base64 is true both arrays are Base64 text and are decoded first; when false they go
    * straight to the key parsers.
    */
   public ImplementacionJWT(byte[] publicKeyBytes,byte[] privateKeyBytes,boolean base64){
        
        fileJWT = new KeyFileJWT();
        if(base64){
            keyBytes = fileJWT.parseBytesBase64(publicKeyBytes);
            jwt = new ValidarTokenJWT(keyBytes);
            keyBytes = fileJWT.parseBytesBase64(privateKeyBytes);
            gen_jwt = new GenerarTokenJWT(keyBytes);
        }else{
             jwt = new ValidarTokenJWT(publicKeyBytes);
             gen_jwt = new GenerarTokenJWT(privateKeyBytes);
        }
    }  

    public ValidarTokenJWT getJwt() {
        return jwt;
    }

    public GenerarTokenJWT getGeneraJWT() {
        return gen_jwt;
    }

}
