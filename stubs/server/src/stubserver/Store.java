// Backend replacement (part of stubs/server): replaces the app's real backend, which cannot be had.
// This file holds the server's state in memory: users, passwords, tokens, ratings, nutrition state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The users and the other per-user state; callers synchronize on the instance. */
final class Store {

    /** One user: the document the app sees ("doc") and what is kept back from it. */
    static final class User {
        final String id;
        final JsonObject doc;
        String salt;
        String passwordHash;
        /** Set once the user has sent isFirstTimeUser through the profile update. */
        boolean onboarded;
        Integer rating;
        String ratingComment;
        String nutritionPlanId;
        String nutritionStartDate;

        User(String id, JsonObject doc) {
            this.id = id;
            this.doc = doc;
        }

        JsonObject profile() {
            return doc.getAsJsonObject("profile");
        }

        JsonObject progressPics() {
            return doc.getAsJsonObject("progress_pics");
        }

        String email() {
            return string(doc, "email");
        }
    }

    private final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Nutrition provider accounts: lower-case email to {id, userId}. */
    final Map<String, JsonObject> nutritionTokens = new HashMap<>();
    String storeVersion;

    void clear() {
        users.clear();
        tokens.clear();
        nutritionTokens.clear();
        storeVersion = null;
    }

    /** A 24-digit hex id, shaped like the app's other ids. */
    String newId() {
        return hex(12);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** The user with this email, ignoring case; null for an empty email. */
    User byEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (u.email().equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The user whose top-level field (google_id, facebook_id) has this non-empty value. */
    User byField(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (value.equals(string(u.doc, field))) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        if (token == null) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Creates a user with a fresh profile whose status is "new". */
    User create(String email, String name, JsonObject request) {
        String id = newId();
        String now = Instant.now().toString();
        JsonObject doc = new JsonObject();
        doc.addProperty("_id", id);
        doc.addProperty("email", email == null ? "" : email.trim());
        doc.addProperty("os_type", orDefault(string(request, "os_type"), "Android"));
        doc.addProperty("active", true);
        doc.addProperty("device_token", string(request, "device_token"));
        doc.addProperty("facebook_id", "");
        doc.addProperty("google_id", "");
        doc.addProperty("phone", string(request, "phone"));
        doc.addProperty("joined_on", now);
        doc.addProperty("subscribed_on", now);
        doc.addProperty("trainer_id", string(request, "trainer_id"));
        doc.add("progress_pics", new JsonObject());
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"gender", "image", "height", "weight", "starting_weight", "current_weight",
                "goal_weight", "diet", "dob", "fitness_level", "notifications", "subscription_plan_name",
                "subscription_plan_type", "startPlan_date", "endPlan_date"}) {
            profile.addProperty(key, "");
        }
        profile.addProperty("name", name == null ? "" : name);
        profile.addProperty("status", "new");
        profile.addProperty("device_type", "Android");
        profile.addProperty("subscribed_plan", "0");
        doc.add("profile", profile);
        User user = new User(id, doc);
        users.put(id, user);
        return user;
    }

    void setPassword(User user, String password) {
        user.salt = hex(16);
        user.passwordHash = hash(user.salt, password);
    }

    boolean checkPassword(User user, String password) {
        return user.passwordHash != null && password != null
                && MessageDigest.isEqual(user.passwordHash.getBytes(StandardCharsets.UTF_8),
                hash(user.salt, password).getBytes(StandardCharsets.UTF_8));
    }

    String issueToken(User user) {
        String token = hex(24);
        tokens.put(token, user.id);
        return token;
    }

    /** The nutrition provider's access token for this email, made on first use. */
    JsonObject nutritionToken(String email) {
        return nutritionTokens.computeIfAbsent(email.trim().toLowerCase(), k -> {
            JsonObject t = new JsonObject();
            t.addProperty("id", hex(32));
            t.addProperty("userId", newId());
            return t;
        });
    }

    /** The email of the nutrition account that owns this access token id, or null. */
    String nutritionEmail(String tokenId) {
        for (Map.Entry<String, JsonObject> e : nutritionTokens.entrySet()) {
            if (e.getValue().get("id").getAsString().equals(tokenId)) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] h = digest.digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A primitive member as a string; "" when absent, null or not a primitive. */
    static String string(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private static String orDefault(String s, String d) {
        return s.isEmpty() ? d : s;
    }
}
