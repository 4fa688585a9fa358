// A stand-in for the SDK's backend: the game support page.
package standin.backend;

import java.nio.charset.StandardCharsets;

/**
 * Serves the support page the SDK opens in its web view: {@code /gamesupport?token=T} answers a
 * page for the player the token names; a request without a token is refused (400). Requests are
 * recorded as "support.page".
 */
final class SupportBackend {
    private SupportBackend() {
    }

    /** GET https://support.example/gamesupport?token=T */
    static Response page(Request request) {
        BackendServer.record("support.page", request);
        String token = request.param("token");
        if (token == null || token.isEmpty()) return Response.text(400, "token is required");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Support</title></head><body>"
                + "<h1>Support</h1><p id=\"token\">" + escape(token) + "</p>"
                + "<form method=\"post\" action=\"/gamesupport\"><textarea name=\"message\"></textarea>"
                + "<button type=\"submit\">Send</button></form></body></html>";
        return Response.ok(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
