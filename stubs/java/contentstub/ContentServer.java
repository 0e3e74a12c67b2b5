// Stand-in for the app's content server (the ApiService.URL host, which can't be reached here):
// a small HTTP file server on loopback serving the files of a root folder.
package contentstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    public File root;
    public HttpServer server;
    public ExecutorService executor;

    public static ContentServer start(File root, int port) throws IOException {
        ContentServer contentServer = new ContentServer();
        contentServer.root = root;
        contentServer.server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        contentServer.executor = Executors.newFixedThreadPool(4);
        contentServer.server.setExecutor(contentServer.executor);
        contentServer.server.createContext("/", contentServer::handle);
        contentServer.server.start();
        return contentServer;
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            File file = find(exchange.getRequestURI());
            if (file == null) {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                String text = new String(body, StandardCharsets.UTF_8).replace("{{server}}", url());
                body = text.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            send(exchange, 200, body);
        } finally {
            exchange.close();
        }
    }

    // The file under root for the request path, or null when there is none.
    public File find(URI uri) {
        File file = new File(root, uri.getPath());
        return file.isFile() ? file : null;
    }

    public static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ContentServer contentServer = start(root, port);
        System.out.println("Content server: " + contentServer.url());
    }
}
