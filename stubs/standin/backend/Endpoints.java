// A stand-in for the SDK's backend: the list of its endpoints, one line each.
package standin.backend;

/**
 * Every endpoint of the stand-in backend: method ("*" for any), host, path (ending in "/" for
 * everything under it) and the handler. A step that needs another endpoint adds its line here and
 * its handler in a file of its own.
 */
final class Endpoints {
    private Endpoints() {
    }

    static void register(BackendServer server) {
        // Cross-promo ads (pellevan.saypromo)
        server.add("GET", "api.ads.example", "/v1/ad", SayPromoBackend::ad);
        server.add("GET", "cdn.ads.example", "/v1/template/", SayPromoBackend::template);
        server.add("GET", "cdn.ads.example", "/v1/creative/", SayPromoBackend::creative);
        server.add("GET", "edge.ads.example", "/v1/track/", SayPromoBackend::track);
        server.add("GET", "edge.ads.example", "/v1/debug", SayPromoBackend::debug);
        // DNS-over-HTTPS resolvers (the ad-block checks and bypass)
        server.add("*", "1.1.1.1", "/dns-query", DnsBackend::query);
        server.add("*", "223.5.5.5", "/dns-query", DnsBackend::query);
    }
}
