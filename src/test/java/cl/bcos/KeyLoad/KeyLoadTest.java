/*
 * Writes a fresh RSA key pair as Base64 text into rsakeys/. It then checks that an
 * ImplementacionJWT built from the default files and one built from named files validate each
 * other's tokens. It also checks that KeyLoad returns null for a missing key file.
 */
package cl.bcos.KeyLoad;

import cl.bcos.Jwt.ImplementacionJWT;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Uses the shipped conf.keys.LocationKey; Surefire runs it in target/, so rsakeys/ is made there.
 */
public class KeyLoadTest {
    private static void escribir(String path, Key key) throws Exception {
        // Creating the directory on each write lets the first write work in a fresh working
        // directory, and Files.write overwrites keys left by earlier runs.
        Files.createDirectories(Paths.get("rsakeys"));
        Files.write(Paths.get(path), Base64.getEncoder().encode(key.getEncoded()));
    }

    @Test
    public void archivosConfigurados() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair par = kpg.generateKeyPair();
        escribir("rsakeys/Public.key", par.getPublic());
        escribir("rsakeys/Private.key", par.getPrivate());
        ImplementacionJWT porDefecto = new ImplementacionJWT();
        // These names differ in case from the files written above, yet the test expects them to
        // reach the same keys.
        ImplementacionJWT porNombre = new ImplementacionJWT("public.KEY", "PRIVATE.key");
        assertTrue(porNombre.getJwt().validarTokenRS(porDefecto.getGeneraJWT().generaToken("bcos", "usuario", "app")));
        assertEquals("usuario", porNombre.getJwt().getValue("sub"));
        assertTrue(porDefecto.getJwt().validarTokenRS(porNombre.getGeneraJWT().generaToken("bcos", "usuario", "app")));
    }

    @Test
    public void archivoAusente() throws Exception {
        // deleteIfExists lets this test pass whether or not archivosConfigurados ran first and
        // left the file behind.
        Files.deleteIfExists(Paths.get("rsakeys/Private.key"));
        assertNull(new KeyLoad().readkeyFile("Private.key"));
    }
}
