// Backend replacement (part of stubs/server): replaces the app's real backend, which cannot be had.
// This file wraps one HTTP exchange: the parsed request (JSON, multipart, query, token) and the replies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request as the handlers see it, and the ways to answer it. */
final class Req {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    final HttpExchange exchange;
    final String scheme;
    final String method;
    final String path;
    final String host;
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    private JsonObject json;
    private Multipart multipart;

    Req(HttpExchange exchange, String scheme) throws IOException {
        this.exchange = exchange;
        this.scheme = scheme;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        this.host = hostHeader == null ? "localhost" : hostHeader;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        this.body = exchange.getRequestBody().readAllBytes();
    }

    /** The host name without a port, lower case. */
    String hostName() {
        String h = host;
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        return h.toLowerCase();
    }

    /** "https://host" or "http://host", as the client addressed this server. */
    String baseUrl() {
        return scheme + "://" + host;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON body as an object; an empty object when the body is not a JSON object. */
    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    JsonElement parsed = JsonParser.parseString(text);
                    if (parsed.isJsonObject()) {
                        json = parsed.getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    // not JSON: treated as an empty body
                }
            }
        }
        return json;
    }

    /** The multipart body; no parts when the request is not multipart/form-data. */
    Multipart multipart() {
        if (multipart == null) {
            String type = header("Content-Type");
            multipart = type != null && type.toLowerCase().startsWith("multipart/")
                    ? Multipart.parse(type, body) : new Multipart();
        }
        return multipart;
    }

    /**
     * The user token from the header "token", "x-access-token" or "Authorization: Bearer", the
     * query, the JSON body or a multipart part, with surrounding quotes removed.
     */
    String token() {
        String t = header("token");
        if (isBlank(t)) {
            t = header("x-access-token");
        }
        if (isBlank(t)) {
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                t = auth.substring(7);
            }
        }
        if (isBlank(t)) {
            t = query.get("token");
        }
        if (isBlank(t)) {
            JsonElement e = json().get("token");
            if (e != null && e.isJsonPrimitive()) {
                t = e.getAsString();
            }
        }
        if (isBlank(t)) {
            Multipart.Part part = multipart().get("token");
            if (part != null) {
                t = part.text();
            }
        }
        if (t == null) {
            return null;
        }
        t = t.trim();
        while (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            t = t.substring(1, t.length() - 1).trim();
        }
        return t.isEmpty() ? null : t;
    }

    void sendJson(JsonObject reply) throws IOException {
        send(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    void sendHtml(String html) throws IOException {
        send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", Long.toString(data.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** Sends a file, honouring a single "Range: bytes=a-b" request; HEAD sends the headers only. */
    void sendFile(Path file, String contentType) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file.toFile(), "r")) {
            long total = raf.length();
            long start = 0;
            long end = total - 1;
            int status = 200;
            String range = header("Range");
            if (range != null && total > 0) {
                Matcher m = RANGE.matcher(range.trim());
                if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                    if (m.group(1).isEmpty()) {
                        start = Math.max(0, total - Long.parseLong(m.group(2)));
                    } else {
                        start = Long.parseLong(m.group(1));
                        if (!m.group(2).isEmpty()) {
                            end = Math.min(end, Long.parseLong(m.group(2)));
                        }
                    }
                    if (start > end) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                        exchange.sendResponseHeaders(416, -1);
                        return;
                    }
                    status = 206;
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
                }
            }
            long length = total == 0 ? 0 : end - start + 1;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    byte[] buffer = new byte[8192];
                    raf.seek(start);
                    long left = length;
                    while (left > 0) {
                        int n = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
            }
        }
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
