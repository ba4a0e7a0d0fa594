// Stand-in for the game's API server, which can't be had here. It runs on this machine over HTTPS
// (API_URL and the environment's API URL point at it) with a self-signed certificate that keytool
// makes for 127.0.0.1 and localhost; trustCertificate() is the host's part of trusting it. It
// answers the paths that the requests name, 404 with an error body for any other, and keeps each
// request it received.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {
    public static final int PORT = 8443;
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static final List<String> PATHS = Arrays.asList("/pushToken/update", "/store/google",
            "/payments/google", "/payments/google/initiate", "/payments/google/cancel", "/mobile/register");

    public static class Request {
        public final String method, path, body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null ? null : values.get(0);
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpsServer server;
    private static KeyStore keyStore;

    public ApiServer() throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), PASSWORD);
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this JVM's HTTPS connections trust the stand-in's certificate. */
    public static void trustCertificate() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            File dir = Files.createTempDirectory("api-stand-in").toFile();
            File file = new File(dir, "api.p12");
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", file.getPath(),
                    "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", "api",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1,dns:localhost").inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
            keyStore = store;
        }
        return keyStore;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        requests.add(new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body));
        if (PATHS.contains(path)) {
            ContentServer.send(exchange, 200, "application/json",
                    ("{\"path\":\"" + path + "\",\"ok\":true}").getBytes(StandardCharsets.UTF_8));
        } else {
            ContentServer.send(exchange, 404, "application/json",
                    "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        }
    }
}
