/*
 * Stand-in for the update server (update.example). GET /<lang>/<channel>?uuid=...&vc=... answers
 * the version file it holds for that channel: its key=value lines, then "sign=<hex>" as it was
 * handed over (the stand-in holds no signing key and makes no signature, so the app's check of
 * that line stands as it is). GET /<path> answers the APK bytes held under that path. Anything
 * else is 404; so is the check of a channel it holds no release of. The query of each version
 * check is kept (checks()).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UpdateServer {
    private static final String HOST = "update.example";

    private final Map<String, String> versions = new ConcurrentHashMap<String, String>();
    private final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();
    private final List<Map<String, String>> checks = new CopyOnWriteArrayList<Map<String, String>>();

    public void register(LocalServer server) {
        server.handle(HOST, this::serve);
    }

    /** Holds a release of channel: its version lines, their signature line and the APK at path. */
    public void release(String channel, String lines, String sign, String path, byte[] apk) {
        versions.put(channel, lines + "\nsign=" + sign + "\n");
        packages.put(path.startsWith("/") ? path.substring(1) : path, apk);
    }

    public List<Map<String, String>> checks() {
        return checks;
    }

    private void serve(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring(HOST.length() + 2);
        final String[] parts = path.split("/");
        if (packages.containsKey(path)) {
            final byte[] apk = packages.get(path);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
        } else if (parts.length == 2) {
            checks.add(LocalServer.form(exchange));
            final String version = versions.get(parts[1]);
            LocalServer.reply(exchange, version == null ? 404 : 200, version == null ? "" : version);
        } else {
            LocalServer.reply(exchange, 404, "");
        }
    }
}
