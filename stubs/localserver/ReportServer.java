/*
 * Stand-in for the report servers: statistics (stats.example, GET /?p=k=v|k=v|...) and the crash
 * report (clock.report.example, POST / with a form body). Each request answers 200 and its fields
 * are kept (stats(), crashes()) so a test reads back what the app sent.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportServer {
    private final List<Map<String, String>> stats = new CopyOnWriteArrayList<Map<String, String>>();
    private final List<Map<String, String>> crashes = new CopyOnWriteArrayList<Map<String, String>>();

    public void register(LocalServer server) {
        server.handle("stats.example", this::stat);
        server.handle("clock.report.example", exchange -> {
            crashes.add(LocalServer.form(exchange));
            LocalServer.reply(exchange, 200, "");
        });
    }

    public List<Map<String, String>> stats() {
        return stats;
    }

    public List<Map<String, String>> crashes() {
        return crashes;
    }

    private void stat(HttpExchange exchange) throws IOException {
        final String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.startsWith("p=")) {
            LocalServer.reply(exchange, 400, "");
            return;
        }
        final Map<String, String> fields = new HashMap<String, String>();
        for (String pair : URLDecoder.decode(query.substring(2), StandardCharsets.UTF_8).split("\\|")) {
            final int eq = pair.indexOf('=');
            fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        stats.add(fields);
        LocalServer.reply(exchange, 200, "");
    }
}
