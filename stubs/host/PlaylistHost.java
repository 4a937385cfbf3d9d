/*
 * Stand-in for the playlist host that the app's addresses name (iptv.example), which can't be had
 * here. A single-file program on the JDK's HTTP server: it serves the files of its data folder by
 * the path of each request (absolute request URIs included, as a proxy receives them), answers 404
 * for what it lacks and logs each request with its User-Agent. The app reaches it through the
 * JVM's HTTP proxy setting (http.proxyHost and http.proxyPort).
 *
 * Run: java stubs/host/PlaylistHost.java PORT [DATA_FOLDER]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Executors;

public class PlaylistHost {
    private static final Map<String, String> TYPES = Map.of(
            "m3u", "audio/x-mpegurl",
            "m3u8", "application/vnd.apple.mpegurl",
            "ts", "video/mp2t",
            "png", "image/png",
            "wav", "audio/wav");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/host/data").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, data));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("serving " + data + " on port " + port);
    }

    private static void serve(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = data.resolve(path.substring(1)).normalize();
        boolean found = file.startsWith(data) && Files.isRegularFile(file);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + (found ? 200 : 404) + " User-Agent: " + exchange.getRequestHeaders().getFirst("User-Agent"));
        try (exchange) {
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "text/plain");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
