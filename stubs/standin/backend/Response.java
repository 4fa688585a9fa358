// A stand-in for the SDK's backend: an HTTP answer of the local server.
package standin.backend;

import java.nio.charset.StandardCharsets;

public final class Response {
    final int status;
    final String contentType;
    final byte[] body;

    private Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response ok(byte[] body, String contentType) {
        return new Response(200, contentType, body);
    }

    public static Response json(String json) {
        return ok(json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** No body, for example 204 for "nothing to give". */
    public static Response empty(int status) {
        return new Response(status, null, new byte[0]);
    }
}
