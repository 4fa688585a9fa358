/*
 * Reports a float sum, kept in the preference cache under CPM_SUM_KEY, to Facebook and resets it.
 * reportCpmSum reports only when the runtime config enables it and the launch count hits the
 * configured interval. It sends the sum either as an ad impression or as a USD purchase, mirrors
 * it as a game event, then zeroes it. trackPurchase forwards a single purchase value.
 */
package pellevan.saykit.core;

import kotlin.text.StringsKt;

public abstract class FacebookPurchaseTracker {
    /**
     * In-memory copy of the stored sum, reloaded from the preference cache on each reportCpmSum
     * call that passes the config check.
     */
    public static float cpmSum;
    public static final String CPM_SUM_KEY;

    static {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        CPM_SUM_KEY = "SAYKIT_FB_PURCHASE_CPM_SUM";
    }

    public static void reportCpmSum() {
        // Proceeds only if the purchase manager is not disabled, the ads revenue flag equals 1 and
        // the session interval is positive. The positive interval also keeps the modulo below from
        // dividing by zero.
        if (RuntimeConfigProvider.getConfig().getRuntime().getDisable_fb_purchase_manager() != 1 && (RuntimeConfigProvider.getConfig().getRuntime().getFb_purchase_ads_revenue() == 1 && RuntimeConfigProvider.getConfig().getRuntime().getFb_purchase_ads_revenue_session() > 0)) {
            PreferenceCache preferenceCache = PreferenceCache.instance;
            String str = CPM_SUM_KEY;
            float storedSum;
            synchronized (preferenceCache) {
                // The value is read under the cache's lock, and a missing key counts as 0.
                Float stored = (Float) PreferenceCache.cache.get(str);
                if (stored != null) {
                    storedSum = stored;
                } else {
                    storedSum = 0.0f;
                }
            }
            cpmSum = storedSum;
            // Reports only on launches whose number is a multiple of the interval and only if the
            // sum is positive; with interval 3, launches 3, 6 and 9 report.
            if (((SayKitAnalyticsSettings) ServiceLocator.storage.getValue()).getLaunchNumber() % RuntimeConfigProvider.getConfig().getRuntime().getFb_purchase_ads_revenue_session() == 0 && cpmSum > 0.0f) {
                if (ServiceLocator.INSTANCE.getConfigHolder().getConfig().getFacebookAutoLoggingEnabled()) {
                    boolean enabled = FacebookTracker.INSTANCE.getInitialized();
                    FacebookTracker.trackAdImpression(cpmSum);
                } else {
                    boolean enabled = FacebookTracker.INSTANCE.getInitialized();
                    FacebookTracker.trackPurchase(cpmSum, "USD");
                }
                // The sum is also sent as a game event, with any comma in its text replaced by a
                // dot.
                GameEventTracker.INSTANCE.track("fb_cpm_sum", 0, 0, StringsKt.replace(String.valueOf(cpmSum), ",", ".", false), null);
                // The field and the stored value are both reset to 0 after reporting, so the next
                // report starts from zero.
                cpmSum = 0.0f;
                preferenceCache.putFloat(str, 0.0f);
                return;
            }
        }
    }

    /**
     * A purchase's revenue as Facebook's purchase event (FacebookTracker, dropped until Facebook is
     * initialised).
     */
    public static void trackPurchase(float value, String currency) {
        FacebookTracker.trackPurchase(value, currency);
    }
}
