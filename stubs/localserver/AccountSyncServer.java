/*
 * Stand-in for the sign-in server (account.example) and the clock sync server
 * (sync.torvonix.com), which share their users; register() puts both on a LocalServer.
 * Sign-in is plain: register makes an account for a new e-mail, login checks its password, and
 * each hands out a new session; logout is acknowledged, and the session stays good for the last
 * sync the app makes as the account it logs out. The profile (getUserInfo, modifyUserInfo, a
 * form or a multipart form whose part headImg is the avatar) answers the user it holds, with
 * headUrl naming the avatar last sent (served at /avatar/<id>-<n>.png) or empty.
 * Sync keeps for each user the clocks it was sent
 * (merged by uid, the newer update_time winning), the chime settings last sent and the time of
 * the last sync, and answers with them. An unknown session gets code 401; register refuses an
 * empty e-mail or password with 400.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountSyncServer {

    private static final class User {
        int id;
        String email;
        String password;
        String nickname;
        int sex;
        byte[] avatar;
        int avatarCount;
        long syncTime;
        String strike;
        final Map<String, JSONObject> clocks = new LinkedHashMap<String, JSONObject>();
    }

    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();

    public void register(LocalServer server) {
        server.handle("account.example", this::account);
        server.handle("sync.torvonix.com", this::sync);
    }

    /** The clocks held for the account of this e-mail, by uid. */
    public synchronized Map<String, JSONObject> clocksOf(String email) {
        return new LinkedHashMap<String, JSONObject>(users.get(email).clocks);
    }

    private synchronized void account(HttpExchange exchange) throws IOException {
        final String type = exchange.getRequestHeaders().getFirst("Content-Type");
        final Map<String, String> form = new HashMap<String, String>();
        final byte[] image = type != null && type.startsWith("multipart/form-data")
                ? multipart(exchange, type.substring(type.indexOf("boundary=") + 9), form) : null;
        if (type == null || !type.startsWith("multipart/form-data")) {
            form.putAll(LocalServer.form(exchange));
        }
        final String path = exchange.getRequestURI().getPath().substring("/account.example".length());
        if (path.startsWith("/avatar/")) {
            avatar(exchange, path.substring("/avatar/".length()));
            return;
        }
        final JSONObject answer = new JSONObject();
        try {
            User user = path.startsWith("/api/") ? users.get(String.valueOf(form.get("email")))
                    : sessions.get(String.valueOf(form.get("sessionId")));
            int code = 200;
            String session = null;
            if (path.equals("/api/register")) {
                if (user != null) {
                    code = 409;
                } else if (form.get("email") == null || form.get("email").isEmpty()
                        || form.get("password") == null || form.get("password").isEmpty()) {
                    code = 400;
                } else {
                    user = new User();
                    user.id = users.size() + 1;
                    user.email = form.get("email");
                    user.password = form.get("password");
                    users.put(user.email, user);
                    session = newSession(user);
                }
            } else if (path.equals("/api/login")) {
                if (user == null || !user.password.equals(form.get("password"))) {
                    code = 401;
                } else {
                    session = newSession(user);
                }
            } else if (path.equals("/api/logout")) {
                // acknowledged: the session stays good for the app's last sync as this account
            } else if (path.equals("/api/sendResetEmail")) {
                code = user == null ? 404 : 200;
            } else if (user == null) {
                code = 401;
            } else if (path.equals("/user/modifyUserInfo")) {
                user.nickname = form.get("nickname");
                user.sex = Integer.parseInt(form.get("sex"));
                user.password = form.get("password") == null ? user.password : form.get("password");
                if (image != null) {
                    user.avatar = image;
                    user.avatarCount++;
                }
                session = form.get("sessionId");
            } else {
                session = form.get("sessionId");
            }
            answer.put("error_code", code);
            if (code == 200 && session != null) {
                answer.put("user", new JSONObject().put("sessionId", session).put("userId", user.id)
                        .put("nickname", user.nickname).put("sex", user.sex).put("headUrl", user.avatar == null ? ""
                                : "https://account.example/avatar/" + user.id + "-" + user.avatarCount + ".png"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalServer.reply(exchange, 200, answer.toString());
    }

    /** The fields of a multipart form into form; the bytes of its file part headImg, or null. */
    private static byte[] multipart(HttpExchange exchange, String boundary, Map<String, String> form) throws IOException {
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        byte[] image = null;
        for (String part : body.split("--" + boundary)) {
            final int end = part.indexOf("\r\n\r\n");
            final int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            final String key = part.substring(name + 6, part.indexOf('"', name + 6));
            final byte[] value = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (key.equals("headImg")) {
                image = value;
            } else {
                form.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
        return image;
    }

    /** The avatar held for the user of id "<id>-<n>.png", else 404. */
    private void avatar(HttpExchange exchange, String name) throws IOException {
        for (User user : users.values()) {
            if (user.avatar != null && name.equals(user.id + "-" + user.avatarCount + ".png")) {
                exchange.sendResponseHeaders(200, user.avatar.length);
                final OutputStream out = exchange.getResponseBody();
                out.write(user.avatar);
                return;
            }
        }
        LocalServer.reply(exchange, 404, "");
    }

    private String newSession(User user) {
        final String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        return session;
    }

    private synchronized void sync(HttpExchange exchange) throws IOException {
        final Map<String, String> form = LocalServer.form(exchange);
        final User user = sessions.get(String.valueOf(form.get("session_id")));
        final JSONObject answer = new JSONObject();
        try {
            if (user == null) {
                answer.put("result_code", 401);
            } else if (exchange.getRequestURI().getPath().endsWith("/last_sync_time")) {
                answer.put("result_code", 200).put("sync_time", user.syncTime);
            } else {
                final JSONArray sent = new JSONArray(form.get("clocks") == null ? "[]" : form.get("clocks"));
                for (int i = 0; i < sent.length(); i++) {
                    final JSONObject clock = sent.getJSONObject(i);
                    final JSONObject held = user.clocks.get(clock.getString("uid"));
                    if (held == null || held.optLong("update_time") <= clock.optLong("update_time")) {
                        user.clocks.put(clock.getString("uid"), clock);
                    }
                }
                if (form.get("strike") != null) {
                    user.strike = form.get("strike");
                }
                user.syncTime = System.currentTimeMillis() / 1000;
                final JSONArray merged = new JSONArray();
                for (JSONObject clock : user.clocks.values()) {
                    merged.put(clock);
                }
                answer.put("result_code", 200).put("sync_time", user.syncTime)
                        .put("clocks", merged.toString()).put("strike", user.strike);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        LocalServer.reply(exchange, 200, answer.toString());
    }
}
