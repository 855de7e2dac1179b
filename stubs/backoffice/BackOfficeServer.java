package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's back office, which cannot be had here. An HTTP server on 127.0.0.1 that
 * serves the files of a data folder: the app config, each module's config and content, images.
 * In .json and .xml files "{{base}}" becomes this server's own address, so the sample data's URLs
 * point back at it whatever its port. What is not there answers 404.
 *
 * POST /upload/NAME takes a multipart form: each submission is kept in the data folder under
 * submissions/NAME/GUID/ (fields.json, and each file part as its own file) and answered with the
 * JSON the app reads: STATUS, MESSAGE, GUID; a body it cannot read answers 400 with STATUS error.
 *
 * POST /auth/TYPE checks a log-in (UserName or username, password) or an activation code (the
 * password field) against users.json in the data folder and answers STATUS SUCCESS with a Token
 * and a GUID that it remembers, or STATUS FAILURE. Files under /members/ are served only to a
 * request that carries a remembered token (token=...) or GUID; others answer 401.
 *
 * POST /cellforce/devices keeps the device registrations in cellforce/devices.txt in the data
 * folder: action=add adds the deviceid, action=remove removes it; the answer is the JSON the app
 * reads ({"status": "success", "details": ...}), or status error for a request without a device.
 *
 * Start: java stubs/backoffice/BackOfficeServer.java PORT DATA_FOLDER
 */
public class BackOfficeServer {
    private final HttpServer mServer;
    private final Path mDataFolder;
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> mIssued = Collections.synchronizedList(new ArrayList<String>());

    public BackOfficeServer(int port, String dataFolder) throws IOException {
        mDataFolder = Paths.get(dataFolder).toAbsolutePath().normalize();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serveFile);
        mServer.createContext("/upload/", this::keepUpload);
        mServer.createContext("/auth/", this::authenticate);
        mServer.createContext("/cellforce/devices", this::keepDevice);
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
        if (path.startsWith("/members/") && !carriesIssued(exchange.getRequestURI().getRawQuery())) {
            send(exchange, 401, "text/plain", "log in first".getBytes(StandardCharsets.UTF_8));
            return;
        }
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

    private void keepUpload(HttpExchange exchange) throws IOException {
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String name = exchange.getRequestURI().getPath().substring("/upload/".length()).replaceAll("[^A-Za-z0-9_-]", "");
        Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        if (!"POST".equals(exchange.getRequestMethod()) || name.isEmpty() || !readForm(exchange, fields, files)) {
            sendJson(exchange, 400, "error", "The request could not be read.", null);
            return;
        }
        String guid = UUID.randomUUID().toString();
        Path folder = mDataFolder.resolve("submissions").resolve(name).resolve(guid);
        Files.createDirectories(folder);
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, byte[]> field : fields.entrySet()) {
            json.append(json.length() > 1 ? ",\n " : "\n ").append(quote(field.getKey())).append(": ")
                    .append(quote(new String(field.getValue(), StandardCharsets.UTF_8)));
        }
        Files.write(folder.resolve("fields.json"), json.append("\n}\n").toString().getBytes(StandardCharsets.UTF_8));
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(folder.resolve(file.getKey().replaceAll("[^A-Za-z0-9_.-]", "_")), file.getValue());
        }
        sendJson(exchange, 200, "success", "Received " + fields.size() + " fields and " + files.size() + " files.", guid);
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
        if (!readForm(exchange, fields, new LinkedHashMap<String, byte[]>())) {
            sendJson(exchange, 400, "FAILURE", "The request could not be read.", null);
            return;
        }
        String user = field(fields, "UserName", "username");
        String password = field(fields, "password", "Password");
        Path users = mDataFolder.resolve("users.json");
        String known = Files.isRegularFile(users) ? new String(Files.readAllBytes(users), StandardCharsets.UTF_8) : "";
        Matcher entry = Pattern.compile("\\{[^}]*\\}").matcher(known);
        while (entry.find()) {
            String name = value(entry.group(), "username");
            if ((name.equals(user) && value(entry.group(), "password").equals(password))
                    || (!password.isEmpty() && value(entry.group(), "activationCode").equals(password))) {
                String token = UUID.randomUUID().toString();
                String guid = UUID.randomUUID().toString();
                mIssued.add(token);
                mIssued.add(guid);
                String json = "{\"STATUS\": \"SUCCESS\", \"MESSAGE\": " + quote("Welcome, " + name + ".")
                        + ", \"Token\": " + quote(token) + ", \"GUID\": " + quote(guid) + "}";
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        sendJson(exchange, 200, "FAILURE", "Wrong user name, password or code.", null);
    }

    private void keepDevice(HttpExchange exchange) throws IOException {
        mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
        readForm(exchange, fields, new LinkedHashMap<String, byte[]>());
        String device = field(fields, "deviceid", "deviceid");
        String action = field(fields, "action", "action");
        if (device.isEmpty() || !(action.equals("add") || action.equals("remove"))) {
            send(exchange, 200, "application/json", "{\"status\": \"error\", \"errorcode\": \"400\", \"details\": \"no device or action\"}"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = mDataFolder.resolve("cellforce").resolve("devices.txt");
        List<String> devices = new ArrayList<String>(Files.isRegularFile(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : new ArrayList<String>());
        boolean known = devices.remove(device);
        if (action.equals("add")) {
            devices.add(device);
        }
        Files.createDirectories(file.getParent());
        Files.write(file, devices, StandardCharsets.UTF_8);
        String details = action.equals("add") ? "registered" : (known ? "unregistered" : "not registered");
        send(exchange, 200, "application/json", ("{\"status\": \"success\", \"details\": " + quote(details) + "}").getBytes(StandardCharsets.UTF_8));
    }

    private boolean carriesIssued(String query) {
        for (String pair : (query == null) ? new String[0] : query.split("&")) {
            if (mIssued.contains(pair.substring(pair.indexOf('=') + 1))) {
                return true;
            }
        }
        return false;
    }

    private static String field(Map<String, byte[]> fields, String name, String otherName) {
        byte[] value = fields.containsKey(name) ? fields.get(name) : fields.get(otherName);
        return (value == null) ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    private static String value(String jsonObject, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(jsonObject);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Reads the request's multipart form into its fields and files; false when it has none.
     */
    private static boolean readForm(HttpExchange exchange, Map<String, byte[]> fields, Map<String, byte[]> files) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        return boundary.find() && parseMultipart(readAll(exchange.getRequestBody()), boundary.group(1), fields, files);
    }

    /**
     * Splits a multipart body into its form fields and its file parts (those with a filename);
     * false when the body has no part.
     */
    static boolean parseMultipart(byte[] body, String boundary, Map<String, byte[]> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                return false;
            }
            String headers = text.substring(start, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                return false;
            }
            byte[] value = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            (headers.contains("filename=") ? files : fields).put(name.group(1), value);
            start = next + 2;
        }
        return !fields.isEmpty() || !files.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
    }

    private static void sendJson(HttpExchange exchange, int status, String result, String message, String guid) throws IOException {
        String json = "{\"STATUS\": " + quote(result) + ", \"MESSAGE\": " + quote(message)
                + (guid != null ? ", \"GUID\": " + quote(guid) : "") + "}";
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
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
