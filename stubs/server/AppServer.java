/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on the address of
 * CommonUrl.SERVER (this machine's loopback) that answers the app's requests from data.json and
 * the images beside this file.
 */
package server;

import com.caldenex.askforexpert.tools.CommonUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    private static final Path DIR = Path.of("stubs", "server");
    private static HttpServer server;
    private static JsonObject data;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = JsonParser.parseString(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        URI address = URI.create(CommonUrl.SERVER);
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", AppServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        if (path.equals("/api")) {
            body = api(query).toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/page") && data.getAsJsonObject("pages").has(query.get("id"))) {
            type = "text/html; charset=utf-8";
            body = ("<html><body>" + data.getAsJsonObject("pages").get(query.get("id")).getAsString() + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/img/") && Files.isRegularFile(DIR.resolve(path.substring(5)))) {
            type = "image/png";
            body = Files.readAllBytes(DIR.resolve(path.substring(5)));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static JsonObject api(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        String action = String.valueOf(query.get("action"));
        if (action.equals("focus")) {
            JsonArray banners = data.getAsJsonArray("focus").deepCopy();
            for (JsonElement banner : banners) {
                for (String key : new String[]{"url", "imgUrl", "articleImageUrl"}) {
                    JsonObject item = banner.getAsJsonObject();
                    item.addProperty(key, CommonUrl.SERVER + item.get(key).getAsString());
                }
            }
            answer.add("data", banners);
        } else if (action.equals("news")) {
            JsonElement news = data.getAsJsonObject("news").get(String.valueOf(query.get("id")));
            answer.add("data", news == null ? new JsonArray() : news);
        } else if (action.equals("service") && data.getAsJsonObject("users").has(String.valueOf(query.get("userid")))) {
            JsonObject user = data.getAsJsonObject("users").getAsJsonObject(query.get("userid"));
            answer.add("serve", user.get("serve"));
            answer.add("subscribe", user.get("subscribe"));
        } else {
            answer.addProperty("code", 1);
            answer.addProperty("msg", action.equals("service") ? "用户不存在" : "未知请求");
        }
        return answer;
    }
}
