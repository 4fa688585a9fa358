// A stand-in for the attribution SDK's own server (Adjust's app.adjust.com): its sessions, clicks and attribution requests.
package standin.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The attribution SDK's server. A device (the android_uuid it sends) gets an adid made from that
 * id, and an attribution from the install referrer a package of its carried ("referrer": its
 * utm_source is the network, utm_campaign the campaign, utm_content the creative); a device that
 * sent none is organic. Every package is recorded as "adjust" and answered with the device's adid;
 * sessions and attribution requests also with its attribution.
 */
final class AdjustBackend {
    private AdjustBackend() {
    }

    /** Any method under https://app.adjust.com/: form parameters in the body (POST) or the query (GET). */
    static Response any(Request request) {
        BackendServer.record("adjust", request);
        Request params = "GET".equals(request.method) ? request
                : new Request(request.method, request.host, request.path, request.bodyText(), request.headers, request.body);
        String device = params.param("android_uuid");
        if (device == null) {
            return Response.text(400, "no android_uuid");
        }
        String referrerPath = "adjust/" + device + "/referrer";
        String referrer = params.param("referrer");
        if (referrer != null && !referrer.isBlank()) {
            BackendServer.put(referrerPath, referrer.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("adid", device.replace("-", ""));
        if (request.path.equals("/session") || request.path.equals("/attribution")) {
            byte[] kept = BackendServer.file(referrerPath);
            Request utm = new Request("GET", "", "", kept == null ? null : new String(kept, StandardCharsets.UTF_8), request.headers, new byte[0]);
            String network = utm.param("utm_source") == null ? "Organic" : utm.param("utm_source");
            JsonObject attribution = new JsonObject();
            attribution.addProperty("tracker_token", params.param("app_token"));
            attribution.addProperty("tracker_name", utm.param("utm_campaign") == null ? network : network + "::" + utm.param("utm_campaign"));
            attribution.addProperty("network", network);
            // A field the referrer doesn't give is left out, as the SDK reads a JSON null as "null".
            if (utm.param("utm_campaign") != null) attribution.addProperty("campaign", utm.param("utm_campaign"));
            if (utm.param("utm_content") != null) attribution.addProperty("creative", utm.param("utm_content"));
            answer.add("attribution", attribution);
        }
        return Response.json(answer.toString());
    }
}
