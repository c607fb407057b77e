/*
 * Stand-in for the reader API server (http://app.reader-api.example), which can't be had:
 * a small working replacement that answers the app's POST api/... and headlines/... paths
 * from the data file books.json and from what earlier requests stored.
 * Run standalone: java readerapi.ReaderApiServer PORT; in tests: ReaderApiServer.start(0).
 *
 * Adding paths: write a class in this package with a static register(ReaderApiServer server)
 * that calls server.route("api/somePath", request -> Reply.ok(data)) for each path, and call
 * it from routes() below. A handler reads the request's parameters (Request.param, required,
 * user()), the shared state (request.store, a Store) and answers a Reply (ok, refuse, bytes);
 * Reply.refused(message) thrown anywhere answers code "10001" with that message.
 */
package readerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderApiServer {

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;

    private ReaderApiServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    private void routes() {
        BookRoutes.register(this);
        AccountApi.register(this);
        HomeRoutes.register(this);
    }

    /** Starts the replacement on the loopback address; port 0 takes a free port. */
    public static ReaderApiServer start(int port) throws IOException {
        InputStream data = ReaderApiServer.class.getResourceAsStream("/books.json");
        if (data == null) {
            throw new IOException("books.json is not on the class path (stubs/server-data)");
        }
        Store store;
        try (InputStream in = data) {
            store = new Store(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReaderApiServer api = new ReaderApiServer(server, store);
        store.base = api.url();
        api.routes();
        server.createContext("/", api::serve);
        server.start();
        return api;
    }

    /**
     * Registers the handler of a path given without its leading "/" ("api/getNovelInfo"); a path
     * ending in "/" ("cover/") takes every path under it.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Route route = routes.get(path);
            if (route == null) {
                route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (route == null) {
                reply = null;
            } else {
                Map<String, List<String>> headers = new HashMap<>();
                exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v));
                byte[] body = exchange.getRequestBody().readAllBytes();
                Request request = new Request(path, exchange.getRequestMethod(), headers,
                        exchange.getRequestURI().getRawQuery(), body, store);
                try {
                    reply = route.handle(request);
                } catch (Reply.Refused e) {
                    reply = Reply.refuse(e.getMessage());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json("500", String.valueOf(e), null);
        }
        if (reply == null) {
            byte[] text = "no such path".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, text.length);
            exchange.getResponseBody().write(text);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app through the system property reader.api. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReaderApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("reader API replacement at " + server.url());
    }
}
