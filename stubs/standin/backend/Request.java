// A stand-in for the SDK's backend: an HTTP request as the local server received it.
package standin.backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    public final String method;
    /** The host the client asked for (from CONNECT, the absolute URL or the Host header), without port. */
    public final String host;
    public final String path;
    /** The raw query string, null when the URL has none. */
    public final String query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** The body, already un-gzipped when it came with Content-Encoding: gzip. */
    public final byte[] body;

    public Request(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = Collections.unmodifiableMap(headers);
        this.body = body;
    }

    /** Every value of a query parameter, decoded, in order. */
    public List<String> params(String name) {
        List<String> values = new ArrayList<>();
        if (query == null) return values;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (key.equals(name)) values.add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return values;
    }

    /** The first value of a query parameter, null when absent. */
    public String param(String name) {
        List<String> values = params(name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every query parameter with its first value, in order. */
    public Map<String, String> params() {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            map.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The path split at "/", without empty segments: "/v1/a/b" gives [v1, a, b]. */
    public List<String> segments() {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(decode(s));
        return segments;
    }

    @Override
    public String toString() {
        return method + " https://" + host + path + (query == null ? "" : "?" + query);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
