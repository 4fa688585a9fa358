package pellevan.saykit.core;

import com.google.gson.JsonObject;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import pellevan.shared.platform.CurrentDuration;

/**
 * Detects a fullscreen ad that restarts soon after the app leaves and returns to foreground, and
 * reports it as sk_ad_relaunch. It tracks one ad at a time in currentAd.
 */
public final class AdDisplayTracker implements SessionMarker, AdServices2 {
    public AdShowState currentAd;
    public boolean started;
    public final AdServices2 dependencies;

    public AdDisplayTracker(DependencyContainer services) {
        this.dependencies = services;
    }

    /**
     * Only a finish of the same format ends tracking. A finish for another format leaves currentAd
     * untouched.
     */
    public void onAdFinished(AdFormat adFormat, String eventName, long currentTimeMillis) {
        AdShowState state = this.currentAd;
        if (state == null || state.adType != adFormat) {
            return;
        }
        // Cleared before any check, so each shown ad is evaluated at most once, whatever the
        // outcome.
        this.currentAd = null;
        if (state.wentBackground) {
            Duration duration = state.foregroundAt;
            if (duration != null) {
                long sinceFg = Duration.minus_LRDsOJo(currentTimeMillis, duration.unbox_impl());
                Duration.Companion companion = Duration.Companion;
                long relaunchTimeMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), DurationUnit.MILLISECONDS);
                // Only a finish inside the relaunch window after returning to foreground counts.
                // With a 3000 ms window, 1200 ms qualifies and 4000 ms does not.
                if (Duration.compareTo_LRDsOJo(sinceFg, relaunchTimeMs) <= 0) {
                    long bgDwellTimeMs;
                    Duration duration2 = state.backgroundStartAt;
                    if (duration2 != null) {
                        bgDwellTimeMs = Duration.minus_LRDsOJo(currentTimeMillis, duration2.unbox_impl());
                    } else {
                        bgDwellTimeMs = DurationKt.toDuration(0, DurationUnit.SECONDS);
                    }
                    // activeTimeMs combines the time since shownAt with totalBackgroundTime and
                    // the current background dwell, and is compared against the active-time limit
                    // below.
                    long activeTimeMs = Duration.minus_LRDsOJo(Duration.minus_LRDsOJo(Duration.minus_LRDsOJo(currentTimeMillis, state.shownAt), state.totalBackgroundTime), bgDwellTimeMs);
                    // The active-time limit is configured in seconds, while the relaunch window
                    // and click window are in milliseconds. Keep these units when changing any of
                    // the settings.
                    long maxActiveMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_max_active_sec(), DurationUnit.SECONDS);
                    // a positive limit that was exceeded means the ad really stayed active
                    if (Duration.compareTo_LRDsOJo(maxActiveMs, DurationKt.toDuration(0, DurationUnit.SECONDS)) > 0 && Duration.compareTo_LRDsOJo(activeTimeMs, maxActiveMs) > 0) {
                        // An ad over the limit is dropped without changing the counter or logging
                        // anything.
                        return;
                    }
                    Duration duration3 = state.skipBgAt;
                    // click_to_bg_ms is added only when both the background moment and the click
                    // recorded at that moment exist.
                    Long clickToBgDt = null;
                    if (duration3 != null) {
                        long pvCompatActiveTimeDt = duration3.unbox_impl();
                        Duration duration4 = state.clickAtBg;
                        if (duration4 != null) {
                            long clickToBgDtMs = Duration.minus_LRDsOJo(pvCompatActiveTimeDt, duration4.unbox_impl());
                            clickToBgDt = Duration.getInWholeMilliseconds_impl(clickToBgDtMs);
                        }
                    }

                    JsonObject extraData = new JsonObject();
                    extraData.addProperty("ad_type", adFormat.type);
                    extraData.addProperty("reason", eventName);
                    extraData.addProperty("since_fg_ms", Duration.getInWholeMilliseconds_impl(sinceFg));
                    extraData.addProperty("since_shown_ms", Duration.getInWholeMilliseconds_impl(Duration.minus_LRDsOJo(currentTimeMillis, state.shownAt)));
                    extraData.addProperty("active_time_ms", Duration.getInWholeMilliseconds_impl(activeTimeMs));
                    extraData.addProperty("window_ms", Duration.getInWholeMilliseconds_impl(DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), DurationUnit.MILLISECONDS)));
                    if (clickToBgDt != null) {
                        extraData.addProperty("click_to_bg_ms", clickToBgDt);
                    }

                    String extraJson = extraData.toString();
                    AdSize2 relaunchCounter = ((SettingsStorageImpl) ((SayKitAnalyticsSettings) getMarkerC()).dependencies.getSettingsStorage()).adRelaunchCount;

                    // The counter in settings storage is raised before the event is logged.
                    relaunchCounter.setValue(relaunchCounter.value + 1);

                    Logger logger = getLogger();
                    String message = "[AdFullscreenRelaunchDetector][onAdFinished] Detected ad relaunch: type=" + adFormat.name() + ", sinceFg=" + Duration.toString_impl(sinceFg);
                    ((AndroidLogger) logger).logDebug(message);
                    EventLogger.logDetailed(getEventLogger(), "sk_ad_relaunch", null, false, null, null, null, 0L, 0L, 0L,
                            NetworkUtils.buildDefaultRequest(state.adInfo).toString(), extraJson, null, 6654);
                }
            }
        }
    }

    /**
     * Does nothing when the relaunch time is 0 or below, or when no ad is tracked.
     */
    public void onEnterBackground(long currentTimeMillis) {
        if (!this.isEnabled()) {
            return;
        }
        AdShowState state = this.currentAd;
        if (state == null) {
            return;
        }

        // backgroundStartAt is recorded even when this background is then ignored as caused by a
        // click.
        state.backgroundStartAt = Duration.box_impl(currentTimeMillis);
        Duration lastClick = state.lastClickAt;
        if (lastClick != null) {
            long dtSinceClick = Duration.minus_LRDsOJo(currentTimeMillis, lastClick.unbox_impl());
            long clickWindowMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_click_window_ms(), DurationUnit.MILLISECONDS);
            // Leaving within the click window after a click counts as following the ad's click, so
            // wentBackground and foregroundAt stay unchanged.
            if (Duration.compareTo_LRDsOJo(dtSinceClick, clickWindowMs) <= 0) {
                Logger logger = getLogger();
                String message = "[AdFullscreenRelaunchDetector][onEnterBackground] Ignore background after click: dt=" + Duration.toString_impl(Duration.minus_LRDsOJo(currentTimeMillis, lastClick.unbox_impl()));
                ((AndroidLogger) logger).logDebug(message);
                return;
            }
        }

        state.wentBackground = true;
        state.skipBgAt = Duration.box_impl(currentTimeMillis);
        state.clickAtBg = state.lastClickAt;
        // With foregroundAt cleared, onAdFinished reports nothing until it is set again.
        state.foregroundAt = null;
    }

    /**
     * Repeated calls return immediately, so each flow is subscribed only once. Both pipelines are
     * bound to getAppScope().
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        MutableStateFlow stateFlow = ((AppContext3) dependencies.getAppStateSource()).foregroundFlow;
        BackgroundFlow backgroundFlow = new BackgroundFlow(stateFlow);
        FlowKt.launchIn(FlowKt.onEach(new BackgroundTimeFlow(backgroundFlow), new OnBackgroundAction(this, null)), dependencies.getAppScope());
        MutableStateFlow stateFlow2 = ((AppContext3) dependencies.getAppStateSource()).foregroundFlow;
        ForegroundFlow foregroundFlow = new ForegroundFlow(stateFlow2);
        FlowKt.launchIn(FlowKt.onEach(new ForegroundTimeFlow(foregroundFlow), new OnForegroundAction(this, null)), dependencies.getAppScope());
    }

    @Override
    public CoroutineScope getAppScope() {
        return this.dependencies.getAppScope();
    }

    @Override
    public Logger getLogger() {
        return this.dependencies.getLogger();
    }

    @Override
    public EventLogger getEventLogger() {
        return this.dependencies.getEventLogger();
    }

    @Override
    public ConfigStore getConfigStore() {
        return this.dependencies.getConfigStore();
    }

    /**
     * A relaunch time of 0 or below turns the detector off. Only onEnterBackground checks this
     * flag.
     */
    public boolean isEnabled() {
        int offsetMs = RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time();

        return offsetMs > 0;
    }

    @Override
    public MarkerC getMarkerC() {
        return this.dependencies.getMarkerC();
    }

    @Override
    public CoroutineContexts2 getCoroutineContexts() {
        return this.dependencies.getCoroutineContexts();
    }

    @Override
    public CurrentDuration getCurrentDuration() {
        return this.dependencies.getCurrentDuration();
    }

    @Override
    public AppStateSource getAppStateSource() {
        return this.dependencies.getAppStateSource();
    }
}
