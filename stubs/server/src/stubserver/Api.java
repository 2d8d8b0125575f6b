// Backend replacement (part of stubs/server): replaces the app's real backend, which cannot be had.
// This file does the API work: accounts, profile, pictures, ratings, challenge and nutrition state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Map;

/** The JSON API of the app's backends; every answer is a JSON object with "success". */
final class Api {

    private final Store store;
    private final Content content;
    private final Path uploadDir;

    Api(Store store, Content content, Path uploadDir) {
        this.store = store;
        this.content = content;
        this.uploadDir = uploadDir;
    }

    /** The answer for an API path, or null when the path is not an API path. */
    JsonObject handle(Req r) throws IOException {
        String p = r.path;
        String m = r.method;
        synchronized (store) {
            switch (m + " " + p) {
                case "POST /api/user/register":
                    return register(r.json());
                case "POST /api/user/login":
                    return login(r.json());
                case "POST /api/user/google":
                    return social(r.json(), "google_id");
                case "POST /api/user/facebook":
                    return social(r.json(), "facebook_id");
                case "POST /api/user/update":
                    return update(r);
                case "POST /api/user/password":
                    return password(r);
                case "POST /api/user/forgot":
                    return forgot(r.json());
                case "POST /api/user/image":
                    return profileImage(r);
                case "POST /api/user/progress_pics":
                    return addProgressPic(r);
                case "GET /api/user/progress_pics":
                    return listProgressPics(r);
                case "POST /api/user/rating":
                    return sendRating(r);
                case "GET /api/user/rating":
                    return getRating(r);
                case "GET /api/user/nutritionplan":
                    return currentNutritionPlan(r);
                case "POST /api/user/nutritionplan":
                    return startNutritionPlan(r);
                case "GET /api/nutritionplans":
                    return content.nutritionPlans();
                case "POST /challenge/check":
                    return challenge(r.json());
                case "POST /gettoken":
                case "POST /signup":
                    return nutritionToken(r.json());
                default:
                    break;
            }
            if (m.equals("DELETE") && p.startsWith("/api/user/progress_pics/")) {
                return deleteProgressPic(r, URLDecoder.decode(p.substring("/api/user/progress_pics/".length()), StandardCharsets.UTF_8));
            }
            if (m.equals("GET") && p.startsWith("/api/plan/")) {
                return content.plan(p.substring("/api/plan/".length()));
            }
            if (p.startsWith("/api/")) {
                return fail("Unknown endpoint: " + m + " " + p);
            }
            return null;
        }
    }

    // ---- accounts ----

    private JsonObject register(JsonObject b) {
        String email = Store.string(b, "email").trim();
        String password = Store.string(b, "password");
        if (email.isEmpty()) {
            return fail("Email is required");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Invalid email address");
        }
        if (password.length() < 6) {
            return fail("Password must be at least 6 characters");
        }
        if (store.byEmail(email) != null) {
            return fail("Email already registered!");
        }
        Store.User user = store.create(email, Store.string(b, "name"), b);
        store.setPassword(user, password);
        return signedIn(user);
    }

    private JsonObject login(JsonObject b) {
        Store.User user = store.byEmail(Store.string(b, "email"));
        if (user == null || !store.checkPassword(user, Store.string(b, "password"))) {
            return fail("Invalid email or password");
        }
        rememberDevice(user, b);
        return signedIn(user);
    }

    /** Google or Facebook: the owner of the id logs in; otherwise a new user is made, unless the email is taken. */
    private JsonObject social(JsonObject b, String idField) {
        String id = Store.string(b, idField).trim();
        if (id.isEmpty()) {
            return fail("Missing " + idField);
        }
        Store.User user = store.byField(idField, id);
        if (user != null) {
            rememberDevice(user, b);
            return signedIn(user);
        }
        String email = Store.string(b, "email").trim();
        if (store.byEmail(email) != null) {
            return fail("Email already registered!");
        }
        user = store.create(email, Store.string(b, "name"), b);
        user.doc.addProperty(idField, id);
        return signedIn(user);
    }

    private void rememberDevice(Store.User user, JsonObject b) {
        if (b.has("device_token")) {
            user.doc.addProperty("device_token", Store.string(b, "device_token"));
        }
        if (!Store.string(b, "os_type").isEmpty()) {
            user.doc.addProperty("os_type", Store.string(b, "os_type"));
        }
    }

    private JsonObject signedIn(Store.User user) {
        JsonObject reply = ok();
        reply.addProperty("token", store.issueToken(user));
        reply.add("user", user.doc.deepCopy());
        if (user.onboarded) {
            reply.addProperty("isFirstTimeUser", "true");
        }
        return reply;
    }

    private JsonObject forgot(JsonObject b) {
        String email = Store.string(b, "email").trim();
        if (email.isEmpty()) {
            return fail("Email is required");
        }
        if (store.byEmail(email) == null) {
            return fail("No account is registered with this email");
        }
        JsonObject reply = ok();
        reply.addProperty("message", "Password recovery instructions have been sent to " + email);
        return reply;
    }

    private JsonObject password(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        JsonObject b = r.json();
        if (!store.checkPassword(user, Store.string(b, "current_pass"))) {
            return fail("Current password is incorrect");
        }
        String next = Store.string(b, "new_pass");
        if (next.length() < 6) {
            return fail("New password must be at least 6 characters");
        }
        store.setPassword(user, next);
        return ok();
    }

    // ---- profile ----

    /** Checks everything first, then applies email, linked ids, the onboarding flag and the profile merge. */
    private JsonObject update(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        JsonObject b = r.json();
        String email = Store.string(b, "email").trim();
        boolean newEmail = !email.isEmpty() && !email.equalsIgnoreCase(user.email());
        if (newEmail) {
            Store.User other = store.byEmail(email);
            if (other != null && other != user) {
                return fail("Email already registered!");
            }
        }
        for (String idField : new String[]{"google_id", "facebook_id"}) {
            String id = Store.string(b, idField).trim();
            Store.User other = store.byField(idField, id);
            if (other != null && other != user) {
                return fail("This " + (idField.startsWith("google") ? "Google" : "Facebook")
                        + " account is already linked to another user");
            }
        }
        if (newEmail) {
            user.doc.addProperty("email", email);
        }
        for (String idField : new String[]{"google_id", "facebook_id"}) {
            String id = Store.string(b, idField).trim();
            if (!id.isEmpty()) {
                user.doc.addProperty(idField, id);
            }
        }
        if (b.has("isFirstTimeUser")) {
            user.onboarded = true;
        }
        JsonElement profile = b.get("profile");
        if (profile != null && profile.isJsonObject()) {
            JsonObject target = user.profile();
            for (Map.Entry<String, JsonElement> e : profile.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                boolean empty = v == null || v.isJsonNull()
                        || (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty());
                if (v == null || v.isJsonNull() || (empty && e.getKey().startsWith("save_data"))) {
                    target.remove(e.getKey());
                } else {
                    target.add(e.getKey(), v.deepCopy());
                }
            }
        }
        JsonObject reply = ok();
        reply.add("user", user.doc.deepCopy());
        return reply;
    }

    private JsonObject profileImage(Req r) throws IOException {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        Multipart.Part image = r.multipart().get("image");
        if (image == null || image.data.length == 0) {
            return fail("No image");
        }
        String file = user.id + "_" + store.hex(4) + "." + extension(image.filename);
        String url = save("profile", file, image.data, r);
        user.profile().addProperty("image", url);
        JsonObject reply = ok();
        reply.add("user", user.doc.deepCopy());
        return reply;
    }

    // ---- progress pictures ----

    private JsonObject addProgressPic(Req r) throws IOException {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        Multipart.Part stamp = r.multipart().get("time_stamp");
        String timeStamp = stamp == null ? "" : stamp.text().trim();
        if (timeStamp.isEmpty()) {
            return fail("No time stamp");
        }
        Multipart.Part image = r.multipart().get("user_image");
        if (image == null || image.data.length == 0) {
            return fail("No image");
        }
        String file = user.id + "_" + timeStamp.replaceAll("[^A-Za-z0-9_-]", "_") + "." + extension(image.filename);
        user.progressPics().addProperty(timeStamp, save("progress", file, image.data, r));
        return ok();
    }

    private JsonObject listProgressPics(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        JsonObject reply = ok();
        reply.add("progress_pics", user.progressPics().deepCopy());
        return reply;
    }

    private JsonObject deleteProgressPic(Req r, String timeStamp) throws IOException {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        JsonElement url = user.progressPics().remove(timeStamp);
        if (url != null && url.isJsonPrimitive()) {
            String u = url.getAsString();
            Files.deleteIfExists(uploadDir.resolve("progress").resolve(u.substring(u.lastIndexOf('/') + 1)));
        }
        return ok();
    }

    private String save(String collection, String file, byte[] data, Req r) throws IOException {
        Path dir = uploadDir.resolve(collection);
        Files.createDirectories(dir);
        Files.write(dir.resolve(file), data);
        return r.baseUrl() + "/uploads/" + collection + "/" + file;
    }

    private static String extension(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0) {
                String ext = filename.substring(dot + 1).toLowerCase();
                if (ext.matches("[a-z0-9]{1,5}")) {
                    return ext;
                }
            }
        }
        return "jpg";
    }

    // ---- ratings ----

    private JsonObject sendRating(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        int rating;
        try {
            rating = Integer.parseInt(Store.string(r.json(), "rating").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            return fail("Rating must be from 1 to 5");
        }
        user.rating = rating;
        user.ratingComment = Store.string(r.json(), "comment");
        return ok();
    }

    private JsonObject getRating(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        JsonObject reply = ok();
        reply.addProperty("rated", user.rating != null);
        if (user.rating != null) {
            reply.addProperty("rating", user.rating);
            reply.addProperty("comment", user.ratingComment);
        }
        return reply;
    }

    // ---- nutrition ----

    private JsonObject currentNutritionPlan(Req r) {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        if (user.nutritionPlanId == null) {
            return fail("No current nutrition plan");
        }
        return nutritionPlanReply(user);
    }

    /** Starts the given plan now; the start date is in Date.toString() form. */
    private JsonObject startNutritionPlan(Req r) throws IOException {
        Store.User user = store.byToken(r.token());
        if (user == null) {
            return fail("Invalid token");
        }
        String planId = Store.string(r.json(), "plan_id").trim();
        if (!content.hasNutritionPlan(planId)) {
            return fail("Unknown nutrition plan");
        }
        user.nutritionPlanId = planId;
        user.nutritionStartDate = new Date().toString();
        return nutritionPlanReply(user);
    }

    private JsonObject nutritionPlanReply(Store.User user) {
        JsonObject reply = ok();
        reply.addProperty("plan_id", user.nutritionPlanId);
        reply.addProperty("start_date", user.nutritionStartDate);
        return reply;
    }

    /** The nutrition provider's sign-up / token call: one account per email. */
    private JsonObject nutritionToken(JsonObject b) {
        String email = Store.string(b, "email").trim();
        if (email.isEmpty()) {
            return fail("Email is required");
        }
        JsonObject reply = new JsonObject();
        reply.add("accessToken", store.nutritionToken(email).deepCopy());
        return reply;
    }

    // ---- challenge ----

    /** Paid challenges are the ids listed in the user's profile.paid_challenges. */
    private JsonObject challenge(JsonObject b) {
        Store.User user = store.byEmail(Store.string(b, "email"));
        if (user == null) {
            return fail("Unknown user");
        }
        String challengeId = Store.string(b, "challenge_id");
        JsonElement paid = user.profile().get("paid_challenges");
        if (paid != null && paid.isJsonArray()) {
            for (JsonElement e : paid.getAsJsonArray()) {
                if (e.isJsonPrimitive() && e.getAsString().equals(challengeId)) {
                    JsonObject reply = ok();
                    reply.addProperty("email", user.email());
                    reply.addProperty("challenge_id", challengeId);
                    return reply;
                }
            }
        }
        return fail("Challenge not purchased");
    }

    // ---- envelopes ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        return o;
    }
}
