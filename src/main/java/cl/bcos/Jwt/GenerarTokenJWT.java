/*
 * Builds RSA-signed (RS256) JWTs from a PKCS#8 private key, adding custom claims that callers
 * collect beforehand in a shared map. Callers put claims in with AddItem or take them out with
 * removeItem, then call generaToken, which adds them to the token along with a random id, issuer,
 * subject, audience, issue, not-before and expiry times. On success the map is cleared, so one
 * token's claims never reach the next. The three-argument form gives a fixed lifetime; the
 * four-argument form takes the lifetime in seconds as text.
 */
package cl.bcos.Jwt;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class GenerarTokenJWT {
    private final String RSA="RSA";
    private RSAPrivateKey privateKey=null;
    private final Map<String, Object> map = new HashMap<>();
    private static final Logger log = Logger.getLogger(GenerarTokenJWT.class);
    /**
     * Lifetime used by the three-argument generaToken: 30 * 1000 = 30000 ms added to the issue
     * time.
     */
    private final long segundos=30L;
    public  GenerarTokenJWT(byte[] privateKeyBytes){
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            PKCS8EncodedKeySpec privSpec = new PKCS8EncodedKeySpec(privateKeyBytes);
            // If the bytes are not a valid PKCS#8 RSA key, the error is only logged and privateKey
            // stays null.
            this.privateKey = (RSAPrivateKey) keyFactory.generatePrivate(privSpec);
        } catch (InvalidKeySpecException e) {
           log.error(e.toString());
        }catch (NoSuchAlgorithmException ex) {
            java.util.logging.Logger.getLogger(GenerarTokenJWT.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
     private void removeAllItems(){       
        map.clear();
    } 
    /**
     * A claim stays in the map until the next successful generaToken; putting the same key again
     * replaces the earlier value.
     */
    public void AddItem(String key,Object value){
        this.map.put(key,value);
    }
    public void removeItem(String key){
        if(this.map.containsKey(key)){
            this.map.remove(key);
        }
    }
    public String generaToken(String generador,String asunto,String audience) throws Exception{
        try {
            long nowMillis = System.currentTimeMillis();
            long millsExp = nowMillis + (segundos * 1000);
            // setNotBefore takes a fresh Date rather than nowMillis, so nbf can land slightly
            // after iat.
            JwtBuilder builder = Jwts.builder().setId(UUID.randomUUID().toString()).setIssuedAt(new Date(nowMillis))
                       .setIssuer(generador).setSubject(asunto)
                       .setNotBefore(new Date())
                       .addClaims(map)
                       .setAudience(audience)
                       .setExpiration(new Date(millsExp))
                       .signWith(SignatureAlgorithm.RS256, this.privateKey);
                        // Reached only if the builder chain did not throw; if it threw, the
                        // collected claims stay in the map.
                        this.removeAllItems();
                        return builder.compact();
        } catch (Exception e) {
            // Errors are logged and then rethrown unchanged to the caller.
            log.error(e);
            throw e;
        }        
    }

    /**
     * Unlike the three-argument form, this one neither catches nor logs exceptions.
     */
    public String generaToken(String generador,String asunto,String audience,String duracion_segundos) {
        long nowMillis = System.currentTimeMillis();
        // The text is parsed as int seconds, so "120" gives 120000 ms; a non-numeric value throws
        // NumberFormatException before the map is touched.
        long millsExp = nowMillis + (1000*Integer.parseInt(duracion_segundos));
        JwtBuilder builder = Jwts.builder().setId(UUID.randomUUID().toString()).setIssuedAt(new Date(nowMillis))
        .setIssuer(generador).setSubject(asunto)
        .setNotBefore(new Date())
        .addClaims(map)
         .setAudience(audience)
        .setExpiration(new Date(millsExp))
        .signWith(SignatureAlgorithm.RS256, this.privateKey);
        this.removeAllItems();
        return builder.compact();       
    }
}
