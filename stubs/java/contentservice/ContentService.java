package contentservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the app's content service, which cannot be had here. It serves the files of a
 * content folder by the request's path (a request for /dirsina/public/services/menu/2 gets the
 * file dirsina/public/services/menu/2), to any method and for any host, and answers 404 for a
 * missing file. It also takes proxy-form requests, so the JVM's http.proxyHost and http.proxyPort
 * point the app's fixed host names at it.
 */
public class ContentService {
    private final HttpServer server;

    private ContentService(Path content) throws IOException {
        Path root = content.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // Images go as application/octet-stream: for image/* the JVM, unlike Android, makes
            // URL.getContent() an image producer instead of a stream.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the content folder on a free port and points the JVM's HTTP proxy at it. */
    public static ContentService start(Path content) throws IOException {
        ContentService service = new ContentService(content);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    public void stop() {
        server.stop(0);
    }
}
