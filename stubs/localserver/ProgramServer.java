/*
 * Stand-in for the program-list server (the fixed address the code names, reached here through
 * the host setting): getContents?category_id=N answers {"contents":[...]} with the programs held
 * for that category (added with addProgram, in Program's JSON form).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProgramServer {
    public static final String HOST = "203.0.113.51";
    private final Map<String, JSONArray> programs = new ConcurrentHashMap<String, JSONArray>();

    public void register(LocalServer server) {
        server.handle(HOST, this::serve);
    }

    public synchronized void addProgram(int categoryId, JSONObject program) {
        programs.computeIfAbsent(String.valueOf(categoryId), k -> new JSONArray()).put(program);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        final JSONArray held = programs.get(String.valueOf(LocalServer.form(exchange).get("category_id")));
        try {
            LocalServer.reply(exchange, 200, new JSONObject().put("contents", held == null ? new JSONArray() : held).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
