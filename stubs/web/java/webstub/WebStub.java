// Stand-in for the web the app reads (feeds, their images, the promo image, the apps list): a
// small HTTP server on 127.0.0.1 serving the files under stubs/web/<host>/<path> (a folder's
// index.xml for a path that names a folder), 404 for the rest. install() also sets a JVM-wide URL
// stream handler factory that sends every http and https address to it, so main code keeps the
// real addresses. Once per JVM: the server and the factory outlive the test that started them.
package webstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public final class WebStub {
    private static final File ROOT = new File("stubs/web");

    private WebStub() {
    }

    public static synchronized void install() throws IOException {
        if (System.getProperty("webstub.port") != null) return;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(ROOT, exchange.getRequestURI().getPath());
            if (file.isDirectory()) file = new File(file, "index.xml");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            String name = file.getName();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.endsWith(".xml") ? "application/xml" : "text/plain");
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // made before the factory is set, so it keeps the JDK's own http handler
        final URL local = new URL("http://127.0.0.1:" + port + "/");
        final URLStreamHandler toLocal = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(local, "/" + url.getHost() + url.getFile()).openConnection();
            }
        };
        URL.setURLStreamHandlerFactory(protocol ->
                "http".equals(protocol) || "https".equals(protocol) ? toLocal : null);
        System.setProperty("webstub.port", String.valueOf(port));
    }
}
