// Stand-in for the game's content and environment server, which can't be had here. It runs on this
// machine (CONTENT_URL and PRODUCTION_URL point at it) and serves:
//   /content/<folder>.zip            a zip of <folder>/index.html, built from plain placeholder text
//   /content/<game>/<env>.json       the environment file: target, API and socket URLs
//   /game/index.html                 the game page
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    public static final int PORT = 8089;

    private final HttpServer server;
    private final List<String> folders;
    private final String apiUrl;

    public ContentServer(String apiUrl, String... folders) throws IOException {
        this.apiUrl = apiUrl;
        this.folders = Arrays.asList(folders);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://127.0.0.1:" + PORT;
        if (path.startsWith("/content/") && path.endsWith(".zip")
                && folders.contains(path.substring("/content/".length(), path.length() - 4))) {
            String folder = path.substring("/content/".length(), path.length() - 4);
            send(exchange, 200, "application/zip", zip(folder + "/index.html", page(folder)));
        } else if (path.startsWith("/content/") && path.endsWith(".json")) {
            String environment = "{\"targetUrl\":\"" + base + "/game\",\"apiUrl\":\"" + apiUrl
                    + "\",\"socketUrl\":\"ws://127.0.0.1:" + PORT + "/socket\"}";
            send(exchange, 200, "application/json", environment.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/game/index.html")) {
            send(exchange, 200, "text/html", page("game").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String page(String name) {
        return "<!DOCTYPE html><html><body style=\"background:#1B5E20;color:#fff\"><h1>" + name + "</h1></body></html>";
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
