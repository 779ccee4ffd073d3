/*
 * Stand-in for the servers the app calls (sign-in, sync, api, push, weather, chime catalogue,
 * update, stats, splash, crash report): a JDK HttpServer on 127.0.0.1 at a free port. start()
 * sets the host setting (system property zdclock.server), so NetUtils.route sends
 * http(s)://host/path here as /host/path. A request is answered by the handler registered for
 * its host, else by the file <dataRoot>/host/path (GET and HEAD, with Last-Modified), else 404.
 * Every reply carries a Date header (the JDK server adds it), which HttpUtils.getServerTime reads.
 * Tests and AppHost start it; stop() restores the setting.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalServer {
    public static final String PROPERTY = "zdclock.server";

    private final HttpServer server;
    private final File dataRoot;
    private final String previous;
    private final Map<String, HttpHandler> handlers = new ConcurrentHashMap<String, HttpHandler>();

    private LocalServer(File dataRoot) throws IOException {
        this.dataRoot = dataRoot;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        previous = System.getProperty(PROPERTY);
        System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static LocalServer start(File dataRoot) throws IOException {
        return new LocalServer(dataRoot);
    }

    /** Answers every request for host (the original host of the url) with handler. */
    public void handle(String host, HttpHandler handler) {
        handlers.put(host, handler);
    }

    public void stop() {
        server.stop(0);
        if (previous == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, previous);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getPath();
            final int slash = path.indexOf('/', 1);
            final HttpHandler handler = handlers.get(slash < 0 ? path.substring(1) : path.substring(1, slash));
            final File file = new File(dataRoot, path);
            final String method = exchange.getRequestMethod();
            if (handler != null) {
                handler.handle(exchange);
            } else if (file.isFile() && (method.equals("GET") || method.equals("HEAD"))) {
                final String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
                final byte[] body = method.equals("HEAD") ? null : Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
            } else {
                reply(exchange, 404, "");
            }
        } finally {
            exchange.close();
        }
    }

    /** The fields of the query and of a form body (application/x-www-form-urlencoded). */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        final Map<String, String> fields = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        final InputStream in = exchange.getRequestBody();
        parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), fields);
        return fields;
    }

    private static void parse(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            final int eq = pair.indexOf('=');
            final String key = eq < 0 ? pair : pair.substring(0, eq);
            final String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Sends code and body (UTF-8 text). */
    public static void reply(HttpExchange exchange, int code, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private static String httpDate(long time) {
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }
}
