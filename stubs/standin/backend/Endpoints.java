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
        // Web catalogue and offerwall page (pellevan.saykit: SayCatalogueManager2, OfferwallViewModel)
        server.add("GET", "web-catalog.example", "/api/v1/offers", WebCatalogueBackend::offer);
        server.add("GET", "web-catalog.example", "/", WebCatalogueBackend::page);
        // Offerwall rewards (pellevan.saykit.core.OfferwallRewardRepository)
        server.add("POST", "rewards-api.example", "/api/v1/rewards", OfferwallBackend::rewards);
        // SayPay web shop (pellevan.saykit.core: SayPayApiCreateWebShopSession, verifyProductRequest, RequestSupportedProducts)
        server.add("POST", "api.webshop.example", "/api/v1/sessions", WebShopBackend::session);
        server.add("GET", "pay.vendor.example", "/api/v1/checkout/verify", WebShopBackend::verify);
        server.add("POST", "pay.vendor.example", "/api/v1/checkout/verify_products", WebShopBackend::supportedProducts);
        server.add("GET", "pay.vendor.example", "/checkout/", WebShopBackend::checkout);
        // Remote config, its migration, localization, live requests and live updates (pellevan.saykit)
        server.add("*", "app.publisher.example", "/config/", ConfigBackend::config);
        server.add("POST", "api.example", "/live/migrate", ConfigBackend::migrate);
        server.add("POST", "app.example", "/localization/", LocalizationBackend::localization);
        server.add("POST", "live.example", "/live/request", LiveBackend::request);
        server.add("POST", "api.live.example", "/live/request", LiveBackend::request);
        server.add("GET", "live.vendor.example", "/live/ping", LiveBackend::ping);
        // Attribution (pellevan.saykit)
        server.add("POST", "attribution.example", "/live/attribution", AttributionBackend::attribution);
        // The attribution SDK's own server (Adjust, started by pellevan.saykit.core.AdjustTracker)
        server.add("*", "app.adjust.com", "/", AdjustBackend::any);
        // Analytics events (pellevan.saykit.core.AnalyticsEventsSender)
        server.add("POST", "analytics.example", "/events-v2/", AnalyticsBackend::events);
        // Support page (pellevan.saykit support)
        server.add("GET", "support.example", "/gamesupport", SupportBackend::page);
        // Purchase verification (pellevan.saykit.core.PlatformBillingValidator)
        server.add("POST", "api.billing.example", "/iap/verify/", BillingBackend::verify);
        // DNS-over-HTTPS resolvers (the ad-block checks and bypass)
        server.add("*", "1.1.1.1", "/dns-query", DnsBackend::query);
        server.add("*", "223.5.5.5", "/dns-query", DnsBackend::query);
    }
}
