// Stand-in for the platform's login and customer-service server: a small HTTP server on this
// machine (its address is the string resource efun_pd_platform_url). /login signs a device in as a
// guest; /cs/reply pages through the replies in platform/cs_replies.json, type 0 new, 1 old.
package standin.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class PlatformServer {
    private static HttpServer server;
    /** deviceId → {userId, token} */
    private static final Map<String, String[]> users = new HashMap<>();

    public static synchronized void start(String address) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "login", exchange -> answer(exchange, true));
        server.createContext(uri.getPath() + "cs/reply", exchange -> answer(exchange, false));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, boolean login) throws IOException {
        byte[] body;
        try {
            JSONObject form = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = (login ? login(form) : replies(form)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            body = ("{\"code\":\"1099\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized JSONObject login(JSONObject form) throws JSONException {
        String[] user = users.get(form.getString("deviceId"));
        if (user == null) {
            user = new String[] {String.valueOf(100001 + users.size()), UUID.randomUUID().toString()};
            users.put(form.getString("deviceId"), user);
        }
        return ok(new JSONObject().put("userId", user[0]).put("token", user[1]));
    }

    private static synchronized JSONObject replies(JSONObject form) throws JSONException, IOException {
        boolean known = false;
        for (String[] user : users.values()) {
            known |= user[1].equals(form.getString("token"));
        }
        if (!known) {
            return new JSONObject().put("code", "1001").put("message", "unknown token");
        }
        int page = form.getInt("page");
        int pageSize = form.getInt("pageSize");
        JSONArray all = new JSONArray(new String(PlatformServer.class
                .getResourceAsStream("/platform/cs_replies.json").readAllBytes(), StandardCharsets.UTF_8))
                .getJSONArray(form.getInt("type"));
        JSONArray list = new JSONArray();
        for (int i = page * pageSize; i < Math.min(all.length(), (page + 1) * pageSize); i++) {
            list.put(all.get(i));
        }
        return ok(new JSONObject().put("pageIndex", page + 1)
                .put("totalPage", (all.length() + pageSize - 1) / pageSize).put("list", list));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", "1000").put("message", "ok").put("data", data);
    }
}
