/*
 * Stand-in for the cross-promotion ad server (a remote service this machine lacks): a small HTTP
 * server on 127.0.0.1 that answers AdModel's two requests in the JSON it reads, and serves the ad's
 * image. verify-app registers an app by its identifier and hands out its id; get-ads answers the ads
 * held for that id (none until holdAd), or an error for an id it never handed out.
 */
package adnetwork;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdServer {

    private final HttpServer server;
    private final Map<String, Integer> appIds = new HashMap<>();
    private final Map<Integer, JSONObject> ads = new HashMap<>();
    private final Map<Integer, byte[]> images = new HashMap<>();

    public AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads/web/request/verify-app", exchange -> answer(exchange, true));
        server.createContext("/ads/web/request/get-ads", exchange -> answer(exchange, false));
        server.createContext("/ads/img/", this::serveImage);
        server.start();
    }

    /** The base address that AdModel's paths go under. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Holds an interstitial (PNG image, store link, referrer) for the app with this identifier; its
     * image URL stays the same until another image is held.
     */
    public synchronized void holdAd(String identifier, byte[] png, String appLink, String referrerName) throws JSONException {
        int appId = register(identifier);
        images.put(appId, png);
        ads.put(appId, new JSONObject()
                .put("ad_type", "1")
                .put("img_path", getUrl() + "/ads/img/" + appId + "-" + Arrays.hashCode(png) + ".png")
                .put("interval", "1")
                .put("app_link", appLink)
                .put("referrer_name", referrerName));
    }

    private synchronized int register(String identifier) {
        Integer appId = appIds.get(identifier);
        if (appId == null) {
            appId = appIds.size() + 1;
            appIds.put(identifier, appId);
        }
        return appId;
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("status", "error").put("message", message);
    }

    private JSONObject verifyApp(Map<String, String> form) throws JSONException {
        if (!form.keySet().containsAll(Arrays.asList("device_id", "platform", "app_version", "identifier"))) {
            return error("device_id, platform, app_version and identifier are required");
        }
        return new JSONObject().put("status", "success").put("app_id", register(form.get("identifier")));
    }

    private synchronized JSONObject getAds(Map<String, String> form) throws JSONException {
        String appId = form.get("app_id");
        if (!form.containsKey("w") || !form.containsKey("h")) {
            return error("w and h are required");
        }
        if (appId == null || !appId.matches("\\d+") || !appIds.containsValue(Integer.valueOf(appId))) {
            return error("unknown app");
        }
        JSONArray list = new JSONArray();
        JSONObject ad = ads.get(Integer.valueOf(appId));
        if (ad != null) {
            list.put(ad);
        }
        return new JSONObject().put("status", "success").put("ads_ifno", list);
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/ads/img/".length());
        byte[] png;
        synchronized (this) {
            png = images.get(Integer.valueOf(name.substring(0, name.indexOf('-'))));
        }
        if (png == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, png);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private void answer(HttpExchange exchange, boolean verifyApp) throws IOException {
        JSONObject json;
        try {
            json = verifyApp ? verifyApp(form(exchange)) : getAds(form(exchange));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
