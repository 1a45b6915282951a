// A stand-in for the app's config server and news portal, not the real servers: made-up data from stubs/data, served on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the config (GET /mobileapps/native/config2.php/?id=600), category pages
 * (GET /api/category/?categories=ID&page=N&limit=M), the home sections
 * (GET /api/home/?sections=ID,ID&page=N), the banners (GET /api/banners/) and images
 * (GET /images/NAME). Data files, read once at start: config.json and banners.json are JSON text
 * with {BASE} standing for baseUrl(); categories.tsv holds "id TAB name"; posts.tsv holds
 * "id TAB date TAB category id TAB pdf TAB title TAB content", where pdf is p (a link to
 * {BASE}/files/ID.pdf), n (JSON null) or empty (""). Lines starting with # are comments. Every
 * request's path and query is logged in arrival order, and so is its Cookie header. The config
 * answer starts a PHPSESSID session. All state but the logs is immutable, so handlers may run on
 * several threads.
 */
public final class StandInServer {
    private static final int DEFAULT_LIMIT = 10;
    private static final int HOME_LIMIT = 5;

    private static final class Post {
        final String id, date, category, json;

        Post(String id, String date, String category, String json) {
            this.id = id;
            this.date = date;
            this.category = category;
            this.json = json;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final File dataDir;
    private final String config;
    private final String banners;
    private final List<Post> posts = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();

    /** Binds 127.0.0.1:port (0 = any free port), loads dataDir and starts serving. */
    public static StandInServer start(int port, File dataDir) {
        try {
            return new StandInServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        config = read("config.json").replace("{BASE}", base);
        banners = read("banners.json").replace("{BASE}", base);
        Map<String, String> names = new HashMap<>();
        for (String[] f : rows("categories.tsv")) names.put(f[0], f[1]);
        for (String[] f : rows("posts.tsv")) {
            String id = f[0], title = f[4], content = f[5];
            String pdf = f[3].equals("p") ? str(base + "/files/" + id + ".pdf") : f[3].equals("n") ? "null" : "\"\"";
            String slug = Normalizer.normalize(title.replaceAll("&[^;]*;", " "), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "").replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "").toLowerCase();
            int end = content.indexOf("</p>");
            String excerpt = end < 0 ? content : content.substring(0, end + 4);
            posts.add(new Post(id, f[1], f[2], "{\"id\":" + id + ",\"date\":" + str(f[1]) + ",\"title\":" + str(title)
                    + ",\"content\":" + str(content) + ",\"categories\":" + str(names.getOrDefault(f[2], ""))
                    + ",\"slug\":" + str(slug) + ",\"status\":\"publish\",\"link\":" + str(base + "/post/" + id)
                    + ",\"excerpt\":" + str(excerpt) + ",\"pdf\":" + pdf
                    + ",\"image_preview\":" + str(base + "/images/post.png") + "}"));
        }
        posts.sort(Comparator.comparing((Post p) -> p.date).thenComparing(p -> Integer.parseInt(p.id)).reversed());
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** "http://127.0.0.1:PORT", with no trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** A copy of the request URIs (raw path, plus "?" and raw query when present) in arrival order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
            cookies.clear();
        }
    }

    /** A copy of the Cookie headers that requests carried, in arrival order. */
    public List<String> cookies() {
        synchronized (requests) {
            return new ArrayList<>(cookies);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), query = ex.getRequestURI().getRawQuery();
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        synchronized (requests) {
            requests.add(query == null ? path : path + "?" + query);
            if (cookie != null) cookies.add(cookie);
        }
        Map<String, String> q = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        try {
            if (p.equals("/mobileapps/native/config2.php")) {
                // A session starts here, as on a PHP server, for a client that brings none.
                if (cookie == null || !cookie.contains("PHPSESSID="))
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID() + "; Path=/");
                send(ex, 200, "application/json; charset=utf-8", config);
            } else if (p.equals("/api/banners")) {
                send(ex, 200, "application/json; charset=utf-8", banners);
            } else if (p.equals("/api/category")) {
                List<String> ids = List.of(required(q, "categories").split(","));
                send(ex, 200, "application/json; charset=utf-8",
                        page(ids, number(q, "page", 1), number(q, "limit", DEFAULT_LIMIT)));
            } else if (p.equals("/api/home")) {
                StringBuilder sb = new StringBuilder("{");
                for (String id : required(q, "sections").split(","))
                    sb.append(sb.length() > 1 ? "," : "").append(str(id)).append(':')
                            .append(page(List.of(id), number(q, "page", 1), HOME_LIMIT));
                send(ex, 200, "application/json; charset=utf-8", sb.append('}').toString());
            } else if (p.startsWith("/images/") && p.indexOf('/', 8) < 0 && !p.contains("..")
                    && new File(dataDir, "images/" + p.substring(8)).isFile()) {
                byte[] png = Files.readAllBytes(new File(dataDir, "images/" + p.substring(8)).toPath());
                send(ex, 200, "image/png", png);
            } else if (p.equals("/privacy") || p.equals("/contacts") || p.matches("/post/\\d+")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + p + "</h1><p>Stand-in page.</p></body></html>");
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + p);
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, "text/plain; charset=utf-8", "Bad request: " + e.getMessage());
        }
    }

    /** Posts of the given categories, newest first, page counted from 1; past the end gives []. */
    private String page(List<String> categories, int page, int limit) {
        StringBuilder sb = new StringBuilder("[");
        int skip = (page - 1) * limit, taken = 0;
        for (Post post : posts) {
            if (!categories.contains(post.category) || skip-- > 0) continue;
            if (taken++ == limit) break;
            sb.append(taken > 1 ? "," : "").append(post.json);
        }
        return sb.append(']').toString();
    }

    private static String required(Map<String, String> q, String name) {
        if (!q.containsKey(name)) throw new IllegalArgumentException(name + " is missing");
        return q.get(name);
    }

    private static int number(Map<String, String> q, String name, int dflt) {
        int n = q.containsKey(name) ? Integer.parseInt(q.get(name).trim()) : dflt;
        if (n < 1) throw new IllegalArgumentException(name + " must be at least 1");
        return n;
    }

    /** A JSON string literal; non-ASCII characters are written as \\u escapes. */
    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : read(name).split("\n"))
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        return rows;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs alone: args[0] is the port (default 8080), args[1] the data dir (default stubs/data). */
    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println(s.baseUrl());
    }
}
