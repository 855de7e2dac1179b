package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the app's back office, which cannot be had here. An HTTP server on 127.0.0.1 that
 * serves the files of a data folder: the app config, each module's config and content, images.
 * In .json and .xml files "{{base}}" becomes this server's own address, so the sample data's URLs
 * point back at it whatever its port. What is not there answers 404.
 *
 * Start: java stubs/backoffice/BackOfficeServer.java PORT DATA_FOLDER
 */
public class BackOfficeServer {
    private final HttpServer mServer;
    private final Path mDataFolder;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());

    public BackOfficeServer(int port, String dataFolder) throws IOException {
        mDataFolder = Paths.get(dataFolder).toAbsolutePath().normalize();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serveFile);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The requests served so far, as method, path and query: "GET /app_config.json".
     */
    public List<String> getRequests() {
        return new ArrayList<String>(mRequests);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
        Path file = mDataFolder.resolve(path.substring(1)).normalize();
        if (!file.startsWith(mDataFolder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        if (name.endsWith(".json") || name.endsWith(".xml")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, contentType(name), body);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String dataFolder = args.length > 1 ? args[1] : "stubs/data";
        BackOfficeServer server = new BackOfficeServer(port, dataFolder);
        server.start();
        System.out.println("Back-office stand-in serving " + dataFolder + " at " + server.getBaseUrl());
    }
}
