/*
 * Stand-in, not the operator's code: the self-signed certificate of the stand-ins for the operator's servers,
 * made once with the JDK's keytool for the host names that the stand-ins answer, and a trust store that holds it.
 */
package standins;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

final class Certificates {
    private static final String ALIAS = "stand-ins";

    private Certificates() {
    }

    /** The key store for these names, made by keytool unless a run already made it. */
    static KeyStore keyStore(Path dir, List<String> names) throws Exception {
        Path file = dir.resolve("stand-ins-" + Integer.toHexString(names.hashCode()) + ".p12");
        if (!Files.exists(file)) {
            Path temporary = Files.createTempFile(dir, "stand-ins", ".p12");
            Files.delete(temporary);
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=stand-ins", "-ext", "SAN=dns:" + String.join(",dns:", names),
                    "-storetype", "PKCS12", "-keystore", temporary.toString(), "-storepass", StandInServers.PASSWORD,
                    "-keypass", StandInServers.PASSWORD).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) throw new IllegalStateException("keytool failed: " + output);
            Files.move(temporary, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, StandInServers.PASSWORD.toCharArray());
        }
        return keys;
    }

    /** A PKCS12 trust store beside it that holds the certificate as a trusted entry. */
    static Path trustStore(Path dir, KeyStore keys) throws Exception {
        Path file = dir.resolve("trust.p12");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
        Path temporary = Files.createTempFile(dir, "trust", ".p12");
        try (OutputStream out = Files.newOutputStream(temporary)) {
            trust.store(out, StandInServers.PASSWORD.toCharArray());
        }
        Files.move(temporary, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return file.toAbsolutePath();
    }
}
