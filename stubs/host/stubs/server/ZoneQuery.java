// Stand-in for qiniu's zone query (https://uc.qbox.me/v2/query?ak=..&bucket=..), which the upload
// SDK's AutoZone asks for a bucket's up hosts: answered over HTTPS on 127.0.0.1:443 with the
// stand-in storage's up host. Its certificate is made at start with the JDK's keytool, and the JVM
// trusts it by a setting (javax.net.ssl.trustStore), set before anything uses TLS.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class ZoneQuery {

    static final int PORT = 443;
    private static final String BUCKET = "appfiles", UP_HOST = "upload.appfiles.example", PASSWORD = "stand-in";

    private ZoneQuery() {
    }

    /**
     * Makes a self-signed key pair for uc.qbox.me in a temporary folder, writes a trust store holding
     * its certificate and points the JVM's trust at it; returns the server's TLS context.
     */
    static SSLContext tls() throws Exception {
        Path dir = Files.createTempDirectory("stand-in-tls");
        Path keys = dir.resolve("uc.p12"), trusted = dir.resolve("trust.p12");
        dir.toFile().deleteOnExit();
        keys.toFile().deleteOnExit();
        trusted.toFile().deleteOnExit();
        File keytool = new File(System.getProperty("java.home"), "bin/keytool");
        Process p = new ProcessBuilder(keytool.exists() ? keytool.getPath() : "keytool", "-genkeypair",
                "-alias", "uc", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=uc.qbox.me",
                "-ext", "SAN=dns:uc.qbox.me", "-storetype", "PKCS12", "-keystore", keys.toString(),
                "-storepass", PASSWORD).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("uc", ks.getCertificate("uc"));
        try (OutputStream o = Files.newOutputStream(trusted)) {
            trust.store(o, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trusted.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first among the
        // providers (at a test's start), they could no longer be set up (no binary-field curves)
        tls.createSSLEngine();
        return tls;
    }

    /** Answers GET /v2/query?ak=&bucket= with the up hosts of the stand-in's one bucket. */
    static void serve(HttpsServer server, SSLContext tls) {
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v2/query", ex -> {
            Map<String, String> q = StandInServer.query(ex.getRequestURI().getRawQuery());
            ex.getResponseHeaders().add("X-Reqid", StandInServer.newId());
            if (!BUCKET.equals(q.get("bucket"))) {
                StandInServer.send(ex, 404, "application/json", "{\"error\":\"no such bucket\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject up = new JsonObject();
            for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
                JsonArray main = new JsonArray();
                if (!kind.startsWith("old")) main.add(UP_HOST);
                JsonObject hosts = new JsonObject();
                hosts.add("main", main);
                up.add(kind, hosts);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("ttl", 86400);
            reply.add("up", up);
            StandInServer.send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(StandInServer.daemon()));
        server.start();
    }
}
