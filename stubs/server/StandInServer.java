/* Stand-in for the online-config and order-verification servers: one HTTP server answering both from a JSON config file. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StandInServer {

    private static final String[] CONFIG_KEYS = {"data_identifer", "location_identifer", "location_identifer_ttl",
            "is_test_model", "device_source", "test_list", "data"};

    private final HttpServer http;
    // {"APPKEY": {"data_identifer": "3", "location_identifer": ..., "data": {...}}, ...}
    private final JSONObject configs;

    private StandInServer(HttpServer http, JSONObject configs) {
        this.http = http;
        this.configs = configs;
    }

    /** Starts on this machine's loopback port (0: any free port) with the per-app-key configs of the JSON file. */
    public static StandInServer start(int port, File config) throws IOException, JSONException {
        JSONObject configs = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        final StandInServer server = new StandInServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), configs);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
            String path = exchange.getRequestURI().getPath();
            if ("/payment/order/verify".equals(path)) {
                JSONObject data = body.optJSONObject("data");
                answer = verify(body.optString("sign"), "payment" + data.optString("orderid"));
            } else if ("/payment/subscription/verify".equals(path)) {
                JSONObject data = body.optJSONObject("data");
                answer = verify(body.optString("sign"),
                        "payment" + data.optString("subscription_id") + data.optString("timestamp"));
            } else {
                answer = onlineConfig(body);
            }
        } catch (JSONException e) {
            answer = "{\"error_code\":1,\"error\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String onlineConfig(JSONObject request) throws JSONException {
        JSONObject config = configs.optJSONObject(request.optString("game_appkey"));
        if (config == null) {
            return "{\"error_code\":1,\"error\":\"unknown game_appkey\"}";
        }
        if (request.optLong("data_identifer") >= config.optLong("data_identifer")) {
            return "{\"error_code\":10}";
        }
        JSONObject answer = new JSONObject(config, CONFIG_KEYS);
        answer.put("error_code", 0);
        return answer.toString();
    }

    private static String verify(String sign, String signed) {
        if (md5(signed).equals(sign)) {
            return "{\"error_code\":\"0\",\"status\":\"3\"}";
        }
        return "{\"error_code\":\"1\",\"error\":\"sign mismatch\"}";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** args: port, config JSON file. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server listening on port " + server.getPort());
    }
}
