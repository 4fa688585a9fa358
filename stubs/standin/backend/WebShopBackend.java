// A stand-in for the SDK's backend: the SayPay web shop (shop sessions, checkout, supported products).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The web shop of an app key K sells the product ids held as the JSON array
 * {@code saypay/K/products.json}; an app without it has no web shop. A checkout verification for
 * one of them opens a checkout for its attempt id (held as {@code saypay/attempts/ID}, the product
 * id), whose page is {@code https://pay.vendor.example/checkout/ID}. The page leads back to the game
 * with the link {@code saykit://saypay?result=..&attempt_id=ID}: result=success only when a test has
 * told the server that the attempt was paid (by holding {@code saypay/paid/ID}), else
 * result=failed. Requests are recorded as "webshop.session", "saypay.verify", "saypay.products" and
 * "saypay.checkout". The SayPay live requests are answered from the paid checkouts (see live).
 */
public final class WebShopBackend {
    private WebShopBackend() {
    }

    /** Tells the server that the player paid for the checkout of attemptId. */
    public static void pay(String attemptId) {
        BackendServer.put("saypay/paid/" + attemptId, new byte[]{1});
    }

    /** POST https://api.webshop.example/api/v1/sessions, body: the session request as Base64 JSON. */
    static Response session(Request request) {
        BackendServer.record("webshop.session", request);
        if (request.header("x-api-key") == null) return Response.text(401, "x-api-key is required");
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(Base64.getDecoder().decode(request.bodyText().trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return Response.text(400, "the body is not Base64 JSON");
        }
        String appKey = body.has("app_key") ? body.get("app_key").getAsString() : null;
        if (appKey == null || products(appKey) == null) {
            return jsonStatus(404, "{\"error\":\"no web shop for this app\"}");
        }
        String sessionId = UUID.randomUUID().toString();
        BackendServer.put("webshop/sessions/" + sessionId, body.toString().getBytes(StandardCharsets.UTF_8));
        return Response.json("{\"session_id\":\"" + sessionId + "\",\"url\":\"https://api.webshop.example/shop/" + sessionId + "\"}");
    }

    /** GET https://pay.vendor.example/api/v1/checkout/verify?attempt_id=ID&product_id=P&appkey=K&... */
    static Response verify(Request request) {
        BackendServer.record("saypay.verify", request);
        String attemptId = request.param("attempt_id");
        String productId = request.param("product_id");
        String appKey = request.param("appkey");
        if (attemptId == null || productId == null || appKey == null) return Response.text(400, "attempt_id, product_id and appkey are required");
        Set<String> sold = products(appKey);
        if (sold == null || !sold.contains(productId)) {
            return Response.json("{\"saypay\":false,\"reason\":\"unsupported_product\"}");
        }
        BackendServer.put("saypay/attempts/" + attemptId, productId.getBytes(StandardCharsets.UTF_8));
        JsonObject attempt = new JsonObject();
        attempt.addProperty("product", productId);
        attempt.addProperty("price", request.param("price") != null ? request.param("price") : "0");
        attempt.addProperty("currency", request.param("currency") != null ? request.param("currency") : "");
        BackendServer.put("saypay/attempts/" + attemptId + ".json", attempt.toString().getBytes(StandardCharsets.UTF_8));
        synchronized (WebShopBackend.class) {
            byte[] index = BackendServer.file("saypay/" + appKey + "/attempts");
            BackendServer.put("saypay/" + appKey + "/attempts", ((index != null ? new String(index, StandardCharsets.UTF_8) : "") + attemptId + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return Response.json("{\"saypay\":true,\"url\":\"https://pay.vendor.example/checkout/" + attemptId + "\"}");
    }

    /** POST https://pay.vendor.example/api/v1/checkout/verify_products {"appkey":K,"products":[{"product_id":..},..]} */
    static Response supportedProducts(Request request) {
        BackendServer.record("saypay.products", request);
        JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        Set<String> sold = body.has("appkey") ? products(body.get("appkey").getAsString()) : null;
        JsonArray supported = new JsonArray();
        if (sold != null && body.has("products")) {
            for (JsonElement product : body.getAsJsonArray("products")) {
                String id = product.getAsJsonObject().get("product_id").getAsString();
                if (sold.contains(id)) supported.add(id);
            }
        }
        return Response.json(supported.toString());
    }

    /** GET https://pay.vendor.example/checkout/ID: the checkout page with its link back to the game. */
    static Response checkout(Request request) {
        BackendServer.record("saypay.checkout", request);
        String attemptId = request.segments().get(request.segments().size() - 1);
        if (BackendServer.file("saypay/attempts/" + attemptId) == null) return Response.text(404, "no checkout " + attemptId);
        boolean paid = BackendServer.file("saypay/paid/" + attemptId) != null;
        String link = "saykit://saypay?attempt_id=" + attemptId + (paid ? "&result=success" : "&result=failed&error=not%20paid");
        String page = "<!DOCTYPE html><html><body><a id=\"return\" href=\"" + link + "\">Back to the game</a></body></html>";
        return Response.ok(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * The SayPay calls the SDK sends to the live server (see {@link LiveBackend}), for the app key
     * of the batch: "saypay_iaps" answers the app's paid checkouts not yet acknowledged,
     * "saypay_restore" the acknowledged ones ({"result":true,"data":{"iaps":[...]}}), and
     * "saypay_ack" with {"attempt_id":ID,..} acknowledges a paid checkout ({"result":false} for any
     * other). A purchase is its checkout's product, price and currency, with the transaction id
     * "tx-ID"; the stand-in's web shop sells consumables only.
     */
    static JsonElement live(String appKey, String name, JsonElement data) {
        JsonObject answer = new JsonObject();
        if (name.equals("saypay_ack")) {
            JsonObject body = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
            String attemptId = body.has("attempt_id") ? body.get("attempt_id").getAsString() : "";
            boolean paid = attempts(appKey).contains(attemptId) && BackendServer.file("saypay/paid/" + attemptId) != null;
            if (paid) BackendServer.put("saypay/acknowledged/" + attemptId, new byte[]{1});
            answer.addProperty("result", paid);
            return answer;
        }
        boolean acknowledged = name.equals("saypay_restore");
        JsonArray iaps = new JsonArray();
        for (String attemptId : attempts(appKey)) {
            if (BackendServer.file("saypay/paid/" + attemptId) == null) continue;
            if ((BackendServer.file("saypay/acknowledged/" + attemptId) != null) != acknowledged) continue;
            JsonObject attempt = JsonParser.parseString(new String(BackendServer.file("saypay/attempts/" + attemptId + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject iap = new JsonObject();
            iap.addProperty("product_id", attempt.get("product").getAsString());
            iap.addProperty("attempt_id", attemptId);
            iap.addProperty("tx_id", "tx-" + attemptId);
            iap.addProperty("store", "saypay");
            iap.addProperty("currency", attempt.get("currency").getAsString());
            iap.addProperty("price", attempt.get("price").getAsFloat());
            iap.addProperty("product_type", "consumable");
            iaps.add(iap);
        }
        JsonObject purchases = new JsonObject();
        purchases.add("iaps", iaps);
        answer.addProperty("result", true);
        answer.add("data", purchases);
        return answer;
    }

    /** The attempt ids of the app's checkouts, oldest first. */
    private static java.util.List<String> attempts(String appKey) {
        byte[] index = BackendServer.file("saypay/" + appKey + "/attempts");
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (index != null) for (String id : new String(index, StandardCharsets.UTF_8).split("\n")) if (!id.isEmpty()) ids.add(id);
        return ids;
    }

    /** The product ids the app's web shop sells; null when it has no web shop. */
    private static Set<String> products(String appKey) {
        byte[] held = BackendServer.file("saypay/" + appKey + "/products.json");
        if (held == null) return null;
        Set<String> ids = new HashSet<>();
        for (JsonElement id : JsonParser.parseString(new String(held, StandardCharsets.UTF_8)).getAsJsonArray()) ids.add(id.getAsString());
        return ids;
    }

    private static Response jsonStatus(int status, String json) {
        return Response.text(status, json);
    }
}
