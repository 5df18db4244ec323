/*
 * Checks JWT signatures with an RSA public key given as X.509 bytes, and keeps the claims of the
 * last token that passed. Call validarTokenRS first; getValue then reads from the claims map and
 * the flag that each validarTokenRS call updates.
 */
package cl.bcos.Jwt;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class ValidarTokenJWT {
    private final String RSA="RSA";
    /**
     * Together with valido, describes the result of the most recent validarTokenRS call.
     */
    private Map<String, Object> map = new HashMap<>();
    private boolean valido=false;
    private RSAPublicKey publicKey=null;
    private static final Logger log = Logger.getLogger(ValidarTokenJWT.class);
    public ValidarTokenJWT(byte[] publicKeyBytes){
        this.parseKeyBytes(publicKeyBytes);
       
    }

    private void parseKeyBytes(byte[] publicKeyBytes) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(publicKeyBytes);
            // On a bad key spec the error is only logged and publicKey stays null.
            this.publicKey = (RSAPublicKey) keyFactory.generatePublic(pubSpec);

        } catch (InvalidKeySpecException e) {
             log.error(e.toString());
        }catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(ValidarTokenJWT.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
   
    public boolean validarTokenRS(String token){
        try {
            // parseClaimsJws checks the signature and the time claims. Only MalformedJwtException
            // is caught, so other JWT exceptions such as an expired token reach the caller, and
            // valido keeps its earlier value.
            this.map = Jwts.parser().setSigningKey(this.publicKey).parseClaimsJws(token).getBody();
            this.valido = true;

        
        } catch (MalformedJwtException e) {
            log.error(e.getMessage());
            // Claims from an earlier success stay in the map, but getValue hides them while valido
            // is false.
            this.valido = false;
        } 
        return this.valido;
    }
    
    /**
     * Returns null both after a failed validation and when the key is absent from the claims.
     */
    public Object getValue(String key){
        if(this.valido){
            return this.map.get(key);
        }else{
            return null; 
        }  
    }
}
