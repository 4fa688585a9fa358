// A stand-in for the SDK's backend: the web catalogue (its page, also the offerwall's, and offer tracking).
package standin.backend;

/**
 * Serves the catalogue page held for an app key: {@code catalogue/KEY/index.html}, or
 * {@code offerwall/KEY/index.html} when the page is asked for as the offerwall (offerwall=1); 404
 * when none is held. Page requests are recorded as "catalogue.page", offer tracking as
 * "catalogue.offer".
 */
final class WebCatalogueBackend {
    private WebCatalogueBackend() {
    }

    /** GET https://web-catalog.example/?appkey=KEY[&offerwall=1]&... */
    static Response page(Request request) {
        BackendServer.record("catalogue.page", request);
        String appKey = request.param("appkey");
        if (appKey == null || appKey.isEmpty()) return Response.text(400, "appkey is required");
        String kind = "1".equals(request.param("offerwall")) ? "offerwall" : "catalogue";
        byte[] page = BackendServer.file(kind + "/" + appKey + "/index.html");
        if (page == null) return Response.text(404, "no " + kind + " page for " + appKey);
        return Response.ok(page, "text/html; charset=utf-8");
    }

    /** GET https://web-catalog.example/api/v1/offers?appkey=KEY&device_id=D&source=S */
    static Response offer(Request request) {
        for (String name : new String[]{"appkey", "device_id", "source"}) {
            String value = request.param(name);
            if (value == null || value.isEmpty()) return Response.text(400, name + " is required");
        }
        BackendServer.record("catalogue.offer", request);
        return Response.empty(204);
    }
}
