// A stand-in for the SDK's backend: the purchase-verification server (POST /iap/verify/{appKey}).
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;

/**
 * Checks the purchase it is sent and says whether it is valid. A request names the app in its path
 * and carries the store's signed purchase JSON ("json"), its signature and the purchase token
 * ("receipt"); the token must be the one inside the purchase JSON and the store product id the one
 * the JSON names. The answer is {"success": true} only for a purchase token a test has marked
 * valid with {@link #markValid}; every other purchase, and any purchase whose client-side
 * signature check failed, is "not valid". Requests are recorded as "billing.verify".
 */
public final class BillingBackend {
    private BillingBackend() {
    }

    /** Marks the purchase with this token as valid for later verifications. */
    public static void markValid(String purchaseToken) {
        BackendServer.put(valid(purchaseToken), new byte[]{1});
    }

    /** POST https://api.billing.example/iap/verify/{appKey}?idfa&idfv&saykit&ts */
    static Response verify(Request request) {
        BackendServer.record("billing.verify", request);
        List<String> segments = request.segments();
        if (segments.size() != 3 || segments.get(2).isEmpty()) return Response.text(404, "no app key");
        JsonObject body;
        try {
            body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return Response.text(400, "body is not a JSON object");
        }
        String json = text(body.get("json"));
        String receipt = text(body.get("receipt"));
        String signature = text(body.get("signature"));
        if (json == null || receipt == null || signature == null) return Response.text(400, "json, receipt and signature are required");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer(false);
        }
        boolean sameToken = receipt.equals(text(purchase.get("purchaseToken")));
        String storeProductId = text(body.get("store_product_id"));
        boolean sameProduct = storeProductId == null || storeProductId.equals(text(purchase.get("productId")))
                || (purchase.has("productIds") && purchase.get("productIds").toString().contains("\"" + storeProductId + "\""));
        boolean signatureRefused = body.has("signature_valid") && !body.get("signature_valid").isJsonNull()
                && !body.get("signature_valid").getAsBoolean();
        boolean marked = BackendServer.file(valid(receipt)) != null;
        return answer(sameToken && sameProduct && !signatureRefused && marked);
    }

    private static Response answer(boolean valid) {
        return Response.json("{\"success\":" + valid + "}");
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String valid(String purchaseToken) {
        return "billing/valid/" + purchaseToken;
    }
}
