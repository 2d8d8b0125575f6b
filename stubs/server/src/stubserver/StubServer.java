// Backend replacement (stubs/server): replaces the app's real backends, which cannot be had: the main
// API (users, profiles, pictures, plans, nutrition), the challenge service, the nutrition provider's
// token calls, the media/upload hosts and the store listing page. It answers on 127.0.0.1:443 (HTTPS)
// and :80 (HTTP) for the host names in stubs/server/hosts.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the replacement backend once per JVM and holds its state in memory. Data files come from
 * the directory in the System property "stub.data" (default "stubs/server/data"); the certificate
 * from the JKS key store in "stub.keystore" (password "changeit").
 */
public final class StubServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    /**
     * The running server's test hooks, kept where every class loader of this JVM finds them: Robolectric loads
     * this class again for each sandbox, but the ports can be bound once.
     */
    private static final String RUNNING = "stubserver.running";

    private final Store store = new Store();
    private final Path uploadDir;
    private final Content content;
    private final Api api;

    private StubServer(Path dataDir, Path uploadDir) {
        this.uploadDir = uploadDir;
        this.content = new Content(dataDir, uploadDir);
        this.api = new Api(store, content, uploadDir);
    }

    /** Starts the HTTPS and HTTP listeners unless this JVM has already started them. */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (hooks() == null) {
                start();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Consumer<String>> hooks() {
        return (Map<String, Consumer<String>>) System.getProperties().get(RUNNING);
    }

    private static void start() {
        String keystore = System.getProperty("stub.keystore");
        if (keystore == null || keystore.isEmpty()) {
            throw new IllegalStateException("System property stub.keystore (the server's JKS key store) is not set");
        }
        try {
            Path dataDir = Paths.get(System.getProperty("stub.data", "stubs/server/data")).toAbsolutePath();
            if (!Files.isDirectory(dataDir)) {
                throw new IllegalStateException("No data directory at " + dataDir);
            }
            StubServer server = new StubServer(dataDir, Files.createTempDirectory("stubserver-uploads"));
            server.start(Paths.get(keystore));
            Map<String, Consumer<String>> hooks = new HashMap<>();
            hooks.put("reset", ignored -> server.clear());
            hooks.put("storeVersion", server::storeVersion);
            System.getProperties().put(RUNNING, hooks);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("The stub server could not start: " + e, e);
        }
    }

    /** Forgets all users, tokens, ratings, nutrition state, uploaded files and the store version. */
    public static void reset() {
        ensureStarted();
        hooks().get("reset").accept(null);
    }

    private void clear() {
        synchronized (store) {
            store.clear();
            try (Stream<Path> files = Files.walk(uploadDir)) {
                files.sorted(Comparator.reverseOrder())
                        .filter(p -> !p.equals(uploadDir))
                        .forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The version the store listing page shows as "Current Version"; null shows none. */
    public static void setStoreVersion(String version) {
        ensureStarted();
        hooks().get("storeVersion").accept(version);
    }

    private void storeVersion(String version) {
        synchronized (store) {
            store.storeVersion = version;
        }
    }

    /** Starts the server and keeps running until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Stub server listening on https://127.0.0.1:443 and http://127.0.0.1:80");
        Thread.currentThread().join();
    }

    private void start(Path keystore) throws IOException, java.security.GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        } catch (IOException e) {
            https.stop(0);
            executor.shutdown();
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> handle(exchange, "https"));
        https.setExecutor(executor);
        http.createContext("/", exchange -> handle(exchange, "http"));
        http.setExecutor(executor);
        // The listeners' dispatcher threads take the daemon flag of the thread that starts them, so
        // starting them from a daemon thread lets a test JVM end when its tests are done.
        Thread starter = new Thread(() -> {
            https.start();
            http.start();
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while starting", e);
        }
    }

    private void handle(HttpExchange exchange, String scheme) {
        try {
            Req r = new Req(exchange, scheme);
            try {
                route(r);
            } catch (Exception e) {
                r.sendJson(Api.fail("Server error: " + e));
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }

    private void route(Req r) throws IOException {
        boolean read = r.method.equals("GET") || r.method.equals("HEAD");
        Path file = read ? content.staticFile(r.path) : null;
        if (file != null) {
            r.sendFile(file, Content.contentType(file));
            return;
        }
        if (read && (r.path.startsWith("/uploads/") || r.path.startsWith("/tips/"))) {
            r.send(404, "text/plain; charset=utf-8", "Not found".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply = api.handle(r);
        if (reply != null) {
            r.sendJson(reply);
            return;
        }
        if (read && r.hostName().equals("play.google.com") && r.path.equals("/store/apps/details")) {
            String version;
            synchronized (store) {
                version = store.storeVersion;
            }
            r.sendHtml(Content.storePage(version));
            return;
        }
        if (read) {
            boolean embed = r.hostName().startsWith("embed.");
            String email = null;
            if (embed && r.query.get("authToken") != null) {
                synchronized (store) {
                    email = store.nutritionEmail(r.query.get("authToken"));
                }
            }
            r.sendHtml(Content.webPage(r.hostName(), r.path, email, embed));
            return;
        }
        r.sendJson(Api.fail("Unknown endpoint: " + r.method + " " + r.path));
    }
}
