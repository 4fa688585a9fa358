/*
 * Builds the support page URL, carrying a token as a query parameter, and logs the call with the
 * token masked.
 */
package pellevan.saykit.core;

import okhttp3.HttpUrl;

public final class SupportPageUrlFactory implements SupportUrlFactory, SupportUrlDependencies {
    public final SupportUrlDependencies dependencies;

    public SupportPageUrlFactory(DependencyContainer dependencyContainer) {
        this.dependencies = dependencyContainer;
    }

    public final String createUrl(String token) {
        Logger logger = this.dependencies.getLogger();
        StringBuilder sb = new StringBuilder("[SupportPageUrlFactory][create] token=");
        // The real token never reaches the debug log.
        sb.append("<redacted>");
        logger.logDebug(sb.toString());
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder.scheme("https");
        builder.host("support.example");
        builder.addPathSegment("gamesupport");
        // HttpUrl.Builder encodes the value for the query string, so callers pass the token raw.
        builder.addQueryParameter("token", token);
        return builder.build().toString();
    }

    @Override
    public final Logger getLogger() {
        return this.dependencies.getLogger();
    }
}
