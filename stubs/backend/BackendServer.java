// Stand-in for the app's backend on this machine (loopback only): the server list from a data file, and the speed test's server list, ping, download body and upload sink.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import api.ApiClient;
import app.backend.ServerRepository;
import app.text.StringCipher;

public class BackendServer {

    public static final String PING_PATH = "/speedtest/ping";
    public static final String DOWNLOAD_PATH = "/speedtest/download";
    public static final String UPLOAD_PATH = "/speedtest/upload";
    static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;

    /** Usage: BackendServer [port [server list file]], 8080 by default; no file, no server list. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Backend on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves on the loopback address at the port (0: any free one), with no server list. */
    public static HttpServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Serves on the loopback address at the port (0: any free one), with the server list (JSON) the file holds. */
    public static HttpServer start(int port, Path servers) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (servers != null) {
            byte[] list = Files.readAllBytes(servers);
            server.createContext(ServerRepository.SERVERS_PATH, exchange -> send(exchange, list));
        }
        server.createContext(ApiClient.SPEED_TEST_PATH, BackendServer::speedTestServers);
        server.createContext(PING_PATH, exchange -> send(exchange, "{}".getBytes(StandardCharsets.UTF_8)));
        server.createContext(DOWNLOAD_PATH, BackendServer::download);
        server.createContext(UPLOAD_PATH, BackendServer::upload);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    /** The ping, download and upload URLs of this server, under the key names the app reads. */
    private static void speedTestServers(HttpExchange exchange) throws IOException {
        if (!ApiClient.SPEED_TEST_PATH.equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String servers = "{" + entry(StringCipher.decrypt(-4439437615758454458L), base + PING_PATH)
                + "," + entry(StringCipher.decrypt(-4439437637233290938L), base + DOWNLOAD_PATH)
                + "," + entry(StringCipher.decrypt(-4439437675887996602L), base + UPLOAD_PATH) + "}";
        send(exchange, servers.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON member whose value is a list of one URL (neither needs escaping). */
    private static String entry(String key, String url) {
        return "\"" + key + "\":[\"" + url + "\"]";
    }

    private static void download(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
        byte[] chunk = new byte[64 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < DOWNLOAD_BYTES; sent += chunk.length) {
                out.write(chunk, 0, Math.min(chunk.length, DOWNLOAD_BYTES - sent));
            }
        }
    }

    /** Reads the body to its end and keeps none of it. */
    private static void upload(HttpExchange exchange) throws IOException {
        long received = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                received += read;
            }
        }
        send(exchange, ("{\"received\":" + received + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
