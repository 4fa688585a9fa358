/*
 * Opens the Google Play subscription management page for one product in an external browser. The
 * URL carries the app's package name and the product id as query parameters.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import okhttp3.HttpUrl;

import pellevan.shared.common.AppInfo;

public final class GooglePlaySubscriptionsImpl implements GooglePlaySubscriptions, GooglePlaySubscriptionsDependencies {
    public final GooglePlaySubscriptionsDependencies dependencies;

    public GooglePlaySubscriptionsImpl(DependencyContainer appContext) {
        this.dependencies = appContext;
    }

    /**
     * A null productId is logged and then ignored. The continuation is never used, so this call
     * never suspends and always returns Unit.
     */
    public Object open(String productId, Continuation continuation) {
        Logger logger = dependencies.getLogger();
        String message = "[GooglePlaySubscriptions][open] productId=" + productId;
        logger.logDebug(message);

        if (productId == null) {
            return Unit.INSTANCE;
        }

        String uriString =
              new HttpUrl.Builder()
              .scheme("https")
              .host("play.google.com")
              .addPathSegment("store")
              .addPathSegment("account")
              .addPathSegment("subscriptions")
              .addQueryParameter("package", this.dependencies.getAppInfo().getPackageName())
              .addQueryParameter("sku", productId)
              .build()
              .toString();

        BrowserLauncher externalBrowser = dependencies.getBrowserLauncher();
        // The browser launcher must be an ExternalBrowser, or this cast throws.
        ExternalBrowser browser = (ExternalBrowser) externalBrowser;
        browser.open(uriString);

        return Unit.INSTANCE;
    }

    @Override
    public Logger getLogger() {
        return dependencies.getLogger();
    }

    @Override
    public BrowserLauncher getBrowserLauncher() {
        return dependencies.getBrowserLauncher();
    }

    @Override
    public AppInfo getAppInfo() {
        return dependencies.getAppInfo();
    }
}
