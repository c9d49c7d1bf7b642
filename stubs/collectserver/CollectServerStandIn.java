package collectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the device-collect server, which is not part of this project: HTTPS on
 * 127.0.0.1:443 with the certificate in the given key store, for both host names of
 * CollectConstants (a run reaches it through a hosts file and that certificate as trust store).
 * /api/get-token/ checks the sign (md5 of the sorted "key=value" pairs joined by "&") and issues a
 * token that expires after tokenSeconds. /api/report/ and /api/get-device-id/ carry their data as
 * the body and are signed with md5(sorted pairs, data included, then the token): a sign that no
 * live token of that app gives gets code 507. The app's last report is kept; get-device-id answers
 * yoozoo_id, the md5 of the client_id it is sent and the reported device's identifying fields. Each request's name
 * ("get-token", "report", "get-device-id") is kept in order.
 */
public class CollectServerStandIn {
    public static final int PORT = 443;
    private final HttpsServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** How long an issued token lives. */
    public volatile long tokenSeconds = 3600;
    /** token -> "app|op|game expiry" */
    private final Map<String, String[]> tokens = new HashMap<String, String[]>();
    /** "app|op|game" -> the device_info last reported */
    private final Map<String, JSONObject> reports = new HashMap<String, JSONObject>();
    /** The last yoozoo_id given out. */
    public volatile String lastFingerprintId;

    public CollectServerStandIn(String keyStore, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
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
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                }
            }
            String name = exchange.getRequestURI().getPath().replaceAll("^/api/([^/]+)/.*$", "$1");
            requests.add(name);
            String app = params.get("app_id") + "|" + params.get("op_id") + "|" + params.get("game_id");
            JSONObject answer;
            if (name.equals("get-token")) {
                answer = token(params, app);
            } else {
                String data = body.toString("utf-8");
                answer = checkToken(params, data, app);
                if (answer == null) {
                    answer = name.equals("report") ? report(app, new JSONObject(data)) : deviceId(app, new JSONObject(data));
                }
            }
            byte[] out = answer.toString().getBytes("utf-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JSONObject token(Map<String, String> params, String app) throws Exception {
        String sign = params.remove("sign");
        if (!md5(join(params)).equals(sign)) {
            return new JSONObject().put("code", 401).put("msg", "bad sign");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        long expired = System.currentTimeMillis() / 1000 + tokenSeconds;
        synchronized (tokens) {
            tokens.put(token, new String[]{app, String.valueOf(expired)});
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("token", token).put("expired", expired));
    }

    /** null when a live token of the app signs the request, else the 507 answer. */
    private JSONObject checkToken(Map<String, String> params, String data, String app) throws Exception {
        String sign = params.remove("sign");
        params.put("data", data);
        String signed = join(params);
        long now = System.currentTimeMillis() / 1000;
        synchronized (tokens) {
            for (Map.Entry<String, String[]> t : tokens.entrySet()) {
                if (t.getValue()[0].equals(app) && md5(signed + t.getKey()).equals(sign)) {
                    if (now < Long.parseLong(t.getValue()[1])) {
                        return null;
                    }
                    return new JSONObject().put("code", 507).put("msg", "token expired");
                }
            }
        }
        return new JSONObject().put("code", 507).put("msg", "token invalid");
    }

    private JSONObject report(String app, JSONObject data) throws Exception {
        synchronized (reports) {
            reports.put(app, new JSONObject(data.getString("device_info")));
        }
        return new JSONObject().put("code", 0).put("msg", "ok");
    }

    private JSONObject deviceId(String app, JSONObject data) throws Exception {
        JSONObject device;
        synchronized (reports) {
            device = reports.get(app);
        }
        if (device == null) {
            return new JSONObject().put("code", 404).put("msg", "device not reported");
        }
        lastFingerprintId = md5(app + data.optString("client_id") + device.optString("android_id") + device.optString("device_id")
                + device.optString("brand") + device.optString("machine") + device.optString("app_packet_name"));
        return new JSONObject().put("code", 0).put("yoozoo_id", lastFingerprintId);
    }

    private static String join(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
