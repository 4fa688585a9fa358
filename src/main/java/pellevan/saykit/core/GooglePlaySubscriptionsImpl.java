package pellevan.saykit.core;

import oe.M_2;

import pellevan.shared.common.AppInfo;

public final class GooglePlaySubscriptionsImpl implements GooglePlaySubscriptions, GooglePlaySubscriptionsDependencies {
    public final GooglePlaySubscriptionsDependencies dependencies;

    public GooglePlaySubscriptionsImpl(DependencyContainer appContext) {
        this.dependencies = appContext;
    }

    /**
     * A null productId only logs and returns. Otherwise the Play subscriptions page for this
     * package and sku opens in the external browser.
     */
    public Object open(String productId, te.f_2 continuation) {
        Logger logger = dependencies.getLogger();
        String message = "[GooglePlaySubscriptions][open] productId=" + productId;
        ((Logger2) logger).logDebug(message);

        if (productId == null) {
            return M_2.a;
        }

        // Segments are appended in this order, and package and sku are added as query parameters.
        String uriString =
              new kf.y_2.a_2()
              .w("https")
              .i("play.google.com")
              .a("store")
              .a("account")
              .a("subscriptions")
              .d("package", this.dependencies.getAppInfo().getPackageName())
              .d("sku", productId)
              .e()
              .toString();

        BrowserLauncher externalBrowser = dependencies.getBrowserLauncher();
        ExternalBrowser browser = (ExternalBrowser) externalBrowser;
        browser.open(uriString);

        return M_2.a;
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
