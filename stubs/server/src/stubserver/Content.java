// Backend replacement (part of stubs/server): replaces the app's real backend, which cannot be had.
// This file serves the content read from the data files: plans, nutrition plans, media, web pages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Plans, nutrition plans, static files and HTML pages, from the data directory. */
final class Content {

    private final Path dataDir;
    private final Path uploadDir;

    Content(Path dataDir, Path uploadDir) {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
    }

    /** {success, plan} for data/plans/&lt;id&gt;.json, the document FillDBService stores. */
    JsonObject plan(String id) throws IOException {
        Path file = planFile(id);
        if (file == null) {
            return Api.fail("Plan not found");
        }
        JsonObject reply = Api.ok();
        reply.add("plan", read(file).get("plan"));
        return reply;
    }

    /** {success, plans:[...]} from data/nutritionplans.json. */
    JsonObject nutritionPlans() throws IOException {
        JsonObject reply = Api.ok();
        reply.add("plans", read(dataDir.resolve("nutritionplans.json")).get("plans"));
        return reply;
    }

    boolean hasNutritionPlan(String id) throws IOException {
        for (JsonElement p : nutritionPlans().getAsJsonArray("plans")) {
            if (Store.string(p.getAsJsonObject(), "_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private Path planFile(String id) {
        if (id == null || !id.matches("[0-9a-fA-F]{24}")) {
            return null;
        }
        Path f = dataDir.resolve("plans").resolve(id + ".json");
        return Files.isRegularFile(f) ? f : null;
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * The stored file for /uploads/&lt;collection&gt;/&lt;file&gt; (uploaded files first, then the
     * data files) or /tips/&lt;file&gt;; null when there is none.
     */
    Path staticFile(String path) {
        String rel;
        if (path.startsWith("/uploads/")) {
            rel = path.substring("/uploads/".length());
        } else if (path.startsWith("/tips/")) {
            rel = path.substring(1);
        } else {
            return null;
        }
        for (String segment : rel.split("/")) {
            if (segment.isEmpty() || segment.equals("..") || segment.equals(".")) {
                return null;
            }
        }
        Path uploaded = uploadDir.resolve(rel);
        if (Files.isRegularFile(uploaded)) {
            return uploaded;
        }
        Path shipped = dataDir.resolve("uploads").resolve(rel);
        return Files.isRegularFile(shipped) ? shipped : null;
    }

    static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** The store listing page; it shows "Current Version" only when a version is set. */
    static String storePage(String version) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><title>Hourglass - Apps on Google Play</title>"
                + "</head><body><h1>Hourglass</h1>");
        if (version != null) {
            html.append("<div class=\"additional-info\"><div class=\"info\"><div class=\"title\">Current Version</div>"
                    + "<span class=\"value\"><div><span class=\"value\">").append(escape(version))
                    .append("</span></div></span></div></div>");
        }
        return html.append("</body></html>").toString();
    }

    /** A page for the web hosts; the nutrition embed page checks its authToken. */
    static String webPage(String host, String path, String nutritionEmail, boolean embed) {
        String body;
        if (embed) {
            body = nutritionEmail != null
                    ? "<h1>Nutrition</h1><p>Signed in as " + escape(nutritionEmail) + "</p>"
                    : "<h1>Nutrition</h1><p>Invalid or missing authToken</p>";
        } else {
            body = "<h1>" + escape(host) + "</h1><p>" + escape(path) + "</p>";
        }
        return "<!DOCTYPE html><html><head><title>" + escape(host) + "</title></head><body>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
