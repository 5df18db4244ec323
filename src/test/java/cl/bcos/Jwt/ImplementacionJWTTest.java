/*
 * Exercises RSA JWT signing and checking through one shared ImplementacionJWT, built once from a
 * fresh 2048-bit key pair given as raw encoded bytes. Each test takes the generator and the
 * validator from it, signs a token and then validates it. The validator keeps the claims of the
 * last token it checked, and getValue reads them, so each assert on a claim must follow the
 * validation it refers to.
 */
package cl.bcos.Jwt;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.SignatureException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class ImplementacionJWTTest {
    private static KeyPair par;
    private static ImplementacionJWT impl;

    @BeforeClass
    public static void generarLlaves() throws Exception {
        par = nuevoPar();
        // The final false passes the keys as raw encoded bytes, not Base64 text;
        // desdeBytesBase64YDer uses true for the Base64 form.
        impl = new ImplementacionJWT(par.getPublic().getEncoded(), par.getPrivate().getEncoded(), false);
    }

    private static KeyPair nuevoPar() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    private static long vida(ValidarTokenJWT val) {
        // Token lifetime in seconds, taken from the exp and iat claims of the last validated
        // token, which come back as Integer; for example iat 1000 and exp 1030 give 30.
        return (Integer) val.getValue("exp") - (Integer) val.getValue("iat");
    }

    @Test
    public void desdeBytesBase64YDer() throws Exception {
        ImplementacionJWT b64 = new ImplementacionJWT(Base64.getEncoder().encode(par.getPublic().getEncoded()),
                Base64.getEncoder().encode(par.getPrivate().getEncoded()), true);
        // Signs with one instance and validates with the other in both directions, so the Base64
        // and raw forms must yield the same keys.
        assertTrue(impl.getJwt().validarTokenRS(b64.getGeneraJWT().generaToken("bcos", "usuario", "app")));
        assertTrue(b64.getJwt().validarTokenRS(impl.getGeneraJWT().generaToken("bcos", "usuario", "app")));
    }

    @Test
    public void generaYValidaConItems() throws Exception {
        GenerarTokenJWT gen = impl.getGeneraJWT();
        ValidarTokenJWT val = impl.getJwt();
        gen.AddItem("rol", "admin");
        gen.AddItem("quitado", "x");
        gen.removeItem("quitado");
        String token = gen.generaToken("bcos", "usuario", "app");
        // Decodes the URL-safe Base64 header segment to check that the signing algorithm is RS256.
        assertTrue(new String(Base64.getUrlDecoder().decode(token.split("\\.")[0])).contains("\"RS256\""));
        assertTrue(val.validarTokenRS(token));
        assertEquals("bcos", val.getValue("iss"));
        assertEquals("usuario", val.getValue("sub"));
        assertEquals("app", val.getValue("aud"));
        assertNotNull(val.getValue("jti"));
        assertNotNull(val.getValue("nbf"));
        // With no duration given, the token lives 30 seconds.
        assertEquals(30, vida(val));
        assertEquals("admin", val.getValue("rol"));
        assertNull(val.getValue("quitado"));
        // the items go into one token only
        assertTrue(val.validarTokenRS(gen.generaToken("bcos", "usuario", "app")));
        assertNull(val.getValue("rol"));
    }

    @Test
    public void duracionEnSegundos() throws Exception {
        ValidarTokenJWT val = impl.getJwt();
        assertTrue(val.validarTokenRS(impl.getGeneraJWT().generaToken("bcos", "usuario", "app", "60")));
        assertEquals(60, vida(val));
        // The duration is parsed as a number of seconds, so non-numeric text makes generaToken
        // throw.
        assertThrows(NumberFormatException.class, () -> impl.getGeneraJWT().generaToken("bcos", "usuario", "app", "sesenta"));
    }

    @Test
    public void tokenRechazado() throws Exception {
        ValidarTokenJWT val = impl.getJwt();
        assertTrue(val.validarTokenRS(impl.getGeneraJWT().generaToken("bcos", "usuario", "app")));
        assertFalse(val.validarTokenRS("no-es-un-token"));
        // A failed check also drops the claims of the token validated just before, so getValue
        // returns null.
        assertNull(val.getValue("sub"));
        // A duration of -5 puts exp five seconds before iat, so the token is already expired when
        // made.
        String vencido = impl.getGeneraJWT().generaToken("bcos", "usuario", "app", "-5");
        // Expiry and a wrong signature come out as exceptions, not as the false returned for the
        // malformed string.
        assertThrows(ExpiredJwtException.class, () -> val.validarTokenRS(vencido));
        // Pairs the shared public key with the private key of another pair, so its tokens carry a
        // signature the validator cannot match.
        ImplementacionJWT otra = new ImplementacionJWT(par.getPublic().getEncoded(), nuevoPar().getPrivate().getEncoded(), false);
        String ajeno = otra.getGeneraJWT().generaToken("bcos", "usuario", "app");
        assertThrows(SignatureException.class, () -> val.validarTokenRS(ajeno));
    }

    @Test
    public void bytesQueNoSonLlave() throws Exception {
        String token = impl.getGeneraJWT().generaToken("bcos", "usuario", "app");
        // Bytes that are not a key are accepted at construction; the IllegalArgumentException
        // comes only when signing or validating.
        ImplementacionJWT mala = new ImplementacionJWT(new byte[]{1, 2, 3}, new byte[]{1, 2, 3}, false);
        assertThrows(IllegalArgumentException.class, () -> mala.getGeneraJWT().generaToken("bcos", "usuario", "app"));
        assertThrows(IllegalArgumentException.class, () -> mala.getJwt().validarTokenRS(token));
    }
}
