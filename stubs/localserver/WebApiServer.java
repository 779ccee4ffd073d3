/*
 * Stand-in for the web API (api.example/clock3/json/...): getAlarmPackages answers the chime
 * packages it holds (added with addPackage, in the catalogue's item form); sendWakeupData keeps
 * the fields it is sent (wakeups()); ads, online clocks and cloud info answer an empty object.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebApiServer {
    private final JSONArray packages = new JSONArray();
    private final List<Map<String, String>> wakeups = new CopyOnWriteArrayList<Map<String, String>>();

    public void register(LocalServer server) {
        server.handle("api.example", this::serve);
    }

    public synchronized void addPackage(JSONObject item) {
        packages.put(item);
    }

    public List<Map<String, String>> wakeups() {
        return wakeups;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Map<String, String> form = LocalServer.form(exchange);
        try {
            if (path.endsWith("/getAlarmPackages")) {
                LocalServer.reply(exchange, 200, new JSONObject().put("items", packages).toString());
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (path.endsWith("/sendWakeupData")) {
            wakeups.add(form);
        }
        LocalServer.reply(exchange, 200, "{}");
    }
}
