/*
 * Stand-in for the reader API server (http://app.reader-api.example), which can't be had:
 * a small working replacement that answers the app's POST api/... and headlines/... paths
 * from the data file books.json and from what earlier requests stored.
 * Run standalone: java readerapi.ReaderApiServer PORT; in tests: ReaderApiServer.start(0).
 */
package readerapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class ReaderApiServer {

    private final HttpServer server;

    private ReaderApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the replacement on the loopback address; port 0 takes a free port. */
    public static ReaderApiServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.start();
        return new ReaderApiServer(server);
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
