package gdserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Stand-in for the GD server, which is not part of this project: a small HTTP server on
 * 127.0.0.1 that serves the form posts of GDServerConnect (/init, /order, /login, /bind) and
 * GDLog (/log). It checks each request's sign (md5 of the sorted "key=value&" pairs followed by
 * the shared key) and its required fields, and computes each answer from the request; a bad sign
 * or a missing field gets a non-zero result with a message. Each request is kept for reading.
 */
public class GDServerStandIn {
    public static final int PORT = 18321;
    private final HttpServer server;
    private final String publicKey;
    private final String logPublicKey;
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public GDServerStandIn(String publicKey, String logPublicKey) throws Exception {
        this.publicKey = publicKey;
        this.logPublicKey = logPublicKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Map<String, String> params = new TreeMap<String, String>();
            for (String pair : body.toString("utf-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            requests.add(params);
            byte[] reply = answer(path, params).toString().getBytes("utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        JSONObject reply = new JSONObject();
        String sign = params.remove("sign");
        String key = "/log".equals(path) ? logPublicKey : publicKey;
        if (sign == null || !sign.equals(md5(plain(params) + key))) {
            return reply.put("result", 1).put("message", "bad sign");
        }
        String[] required;
        switch (path) {
            case "/init": required = new String[]{"gameId", "channel"}; break;
            case "/order": required = new String[]{"actorid", "areaid", "money", "parame"}; break;
            case "/login": case "/bind": required = new String[]{"uid"}; break;
            case "/log": required = new String[]{"type"}; break;
            default: return reply.put("result", 404).put("message", "unknown " + path);
        }
        for (String field : required) {
            if (!params.containsKey(field) || params.get(field).isEmpty()) {
                return reply.put("result", 2).put("message", "missing " + field);
            }
        }
        reply.put("result", 0);
        String userId = "u" + md5(params.get("channel") + ":" + params.get("uid")).substring(0, 10);
        switch (path) {
            case "/init":
                return reply.put("message", "ok").put("gameId", params.get("gameId")).put("serverTime", System.currentTimeMillis() / 1000);
            case "/order":
                return reply.put("param", "GD" + md5(plain(params)).substring(0, 16));
            case "/login":
                String username = params.containsKey("username") ? params.get("username") : "player_" + params.get("uid");
                return reply.put("token", md5(userId + params.get("time")))
                        .put("message", new JSONObject().put("userId", userId).put("username", username).toString());
            case "/bind":
                return reply.put("message", "bound " + userId);
            default:
                return reply.put("message", "logged " + params.get("type"));
        }
    }

    private static String plain(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.toString();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
