// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The in-process HTTP server. The app reaches it through the JVM's proxy properties
 * (http.proxyHost/http.proxyPort), so every request arrives with an absolute URI and the app's own
 * host name; only the path decides where it goes (the app uses many host names for one service).
 *
 * <p>Routes, tried in this order: exact paths, path prefixes (longest first), path suffixes. A
 * shared XML path (such as /api/Column) is one exact route that dispatches on the posted
 * document's root element name, see {@link #onXml}. Anything else answers 404.
 */
public final class ReplacementServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();
    private final Map<String, Handler> suffixes = new ConcurrentHashMap<>();
    /** path → (XML root element name → handler) */
    private final Map<String, Map<String, Handler>> xmlRoutes = new ConcurrentHashMap<>();

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the seed data of stubs/data. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(new Store(Store.DEFAULT_DATA_DIR), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ReplacementServer(Store store, int port) throws IOException {
        this.store = store;
        ServiceApi services = new ServiceApi(store);
        new ContentApi(store, services).register(this);
        new UserApi(store).register(this);
        new AccountApi(store).register(this);
        new AppApi(store).register(this);
        new SettingsApi(store).register(this);
        SquareApi square = new SquareApi(store);
        square.register(this);
        new MineApi(store, square).register(this);
        new ShareApi(store).register(this);
        services.register(this);
        new Images().register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** A route for exactly this path. */
    public void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** A route for every path that starts with prefix (the longest matching prefix wins). */
    public void onPrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    /** A route for every path that ends with suffix (checked after exact paths and prefixes). */
    public void onSuffix(String suffix, Handler handler) {
        suffixes.put(suffix, handler);
    }

    /** A route for XML documents posted to path whose root element is rootName. */
    public void onXml(String path, String rootName, Handler handler) {
        Map<String, Handler> byRoot = xmlRoutes.get(path);
        if (byRoot == null) {
            byRoot = new ConcurrentHashMap<>();
            xmlRoutes.put(path, byRoot);
            final Map<String, Handler> routes = byRoot;
            on(path, request -> {
                Handler h = routes.get(request.xmlRoot());
                return h != null ? h.handle(request)
                        : Reply.notFound("no XML operation " + request.xmlRoot() + " at " + request.path());
            });
        }
        byRoot.put(rootName, handler);
    }

    private Handler route(String path) {
        Handler handler = exact.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        if (best != null) {
            return prefixes.get(best);
        }
        String lower = path.toLowerCase();
        for (Map.Entry<String, Handler> e : suffixes.entrySet()) {
            if (lower.endsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Handler handler = route(request.path());
            reply = handler != null ? handler.handle(request) : Reply.notFound("no route for " + request.path());
        } catch (Request.BadRequest e) {
            reply = Reply.badRequest(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(e.toString());
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            byte[] body = reply.body();
            exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }
}
