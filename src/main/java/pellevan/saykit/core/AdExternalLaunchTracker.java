/*
 * Reports the first external browser launch after a full-screen ad is shown as an analytics event.
 * init installs a hook once, and while the remote track_ad_browsed_enabled flag is on, each launch
 * URL it sees goes to onBrowserAttempt. onAdShown remembers the ad and re-arms reporting.
 * onBrowserAttempt then emits interstitial_browsed or rewarded_browsed with the ad info JSON and
 * the URL, and disarms until the next shown ad. The getters forward to the wrapped dependencies.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import pellevan.saykit.feature.ad.fullscreen.external.InstrumentationHook;

public final class AdExternalLaunchTracker implements AdExternalLaunchTrackable, CommonDependencies {
    public final CommonDependencies delegate;
    public ShownAd pendingShow;
    public boolean browseReported;
    public boolean initialized;

    public AdExternalLaunchTracker(CommonDependencies delegate) {
        this.delegate = delegate;
    }

    public final void onAdShown(AdFormat type, AdInfo info) {
        if (!BooleanFlags.isEnabled(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_browsed_enabled())) return;
        ((AndroidLogger) delegate.getLogger()).logDebug("[AdExternalLaunchTracker][onAdShown] type=" + type + ", info=" + info);
        // Overwriting the previous ad means a launch is attributed to the most recently shown one.
        pendingShow = new ShownAd(type, info);
        browseReported = false;
    }

    public final void onBrowserAttempt(String url) {
        ((AndroidLogger) delegate.getLogger()).logDebug("[AdExternalLaunchTracker][onBrowserAttempt] url=" + url);
        ShownAd shown = pendingShow;
        // A launch before any ad has been shown, or after one was already reported for the current
        // ad, is logged but produces no event.
        if (shown == null) return;
        if (browseReported) return;
        browseReported = true;

        String eventType;
        // Ordinal 0 maps to interstitial and 1 to rewarded; any other format throws after
        // browseReported has already been set.
        switch (shown.type.ordinal()) {
            case 0: eventType = "interstitial_browsed"; break;
            case 1: eventType = "rewarded_browsed"; break;
            default: throw new NoWhenBranchMatchedException();
        }

        JsonObject extra = new JsonObject();
        extra.addProperty("url", url);
        String extraJson = extra.toString();

        // the last argument is the bit mask of arguments left at their defaults
        EventLogger.logEvent(delegate.getAnalytics(), eventType,
                null,
                false,
                null,
                null,
                null,
                0L,
                0L,
                0L,
                AdInfoJson.toJson(shown.info).toString(),
                extraJson,
                null,
                6654);
    }

    public final void init() {
        if (initialized) return;
        initialized = true;
        // initialized is latched before the flag check, so if the first call finds the flag off,
        // later calls never install the hook either.
        if (!BooleanFlags.isEnabled(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_browsed_enabled())) return;
        ((AndroidLogger) delegate.getLogger()).logDebug("[AdExternalLaunchTracker][init]");
        InstrumentationHook.INSTANCE.install(url -> {
            // the flag is checked again on every browser launch
            if (BooleanFlags.isEnabled(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_browsed_enabled())) {
                AdExternalLaunchTracker.this.onBrowserAttempt((String) url);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public final Logger getLogger() { return delegate.getLogger(); }

    @Override
    public final EventLogger getAnalytics() { return delegate.getAnalytics(); }

    @Override
    public final ConfigStore getConfigStore() { return delegate.getConfigStore(); }

    @Override
    public final EventLogger getEventsTracker() { return delegate.getEventsTracker(); }

    @Override
    public final ConfigStore getRuntime() { return delegate.getRuntime(); }
}
