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
 * "saypay.checkout".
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
