// Stands in for the maker's backend server (cn.wandersnail.internal.api.Api's counterpart), answering from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Loopback HTTP server replying {code, msg, data} (code 0 = success). Config, ads and sign-in rules come from the
 * data file (system property backend.data, default stubs/backend/data.json). It issues no sign-in, so every user
 * request is answered "not signed in"; nothing is ever paid.
 */
public final class BackendServer {
    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0: any free one). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) map.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        Map<String, String> q = query(ex);
        JsonObject resp = new JsonObject();
        int code = 0;
        String msg = "ok";
        JsonElement body = null;
        switch (ex.getRequestURI().getPath()) {
            case "/app/universal":
                JsonObject universal = data.getAsJsonObject("universal").deepCopy();
                universal.addProperty("channel", q.get("channel"));
                body = universal;
                break;
            case "/app/ad":
                body = data.get("adData");
                break;
            case "/device":
                break;
            case "/pay/count":
                body = new Gson().toJsonTree(0);
                break;
            case "/time":
                body = new Gson().toJsonTree(System.currentTimeMillis());
                break;
            case "/user/sign-in/info":
                JsonObject info = new JsonObject();
                info.add("config", data.get("signIn"));
                body = info;
                break;
            default:
                boolean user = ex.getRequestURI().getPath().startsWith("/user/");
                code = user ? 401 : 404;
                msg = user ? "未登录" : "not found";
        }
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        resp.add("data", body);
        byte[] bytes = resp.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** args[0]: port, default 8765. */
    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend on http://127.0.0.1:" + s.getPort());
    }
}
