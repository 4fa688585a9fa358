/*
 * Detects a fullscreen ad that seems to be relaunched: the app went to the background while the ad
 * was showing, and the ad then finished soon after the app came back. start subscribes to
 * background and foreground transitions of the app state source's foreground flow.
 * onEnterBackground marks the tracked AdShowState as backgrounded unless a recent click explains
 * the background. onAdFinished checks that state against timing windows from remote config, then
 * bumps a relaunch counter and logs an event. Only one ad is tracked at a time, and the service
 * getters forward to the wrapped dependencies.
 */
package pellevan.saykit.core;

import com.google.gson.JsonObject;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import pellevan.shared.platform.CurrentDuration;

public final class AdDisplayTracker implements SessionMarker, AdDisplayServices {
    /**
     * The ad being tracked. onEnterBackground updates it in place, and onAdFinished reads it once
     * and then sets it back to null.
     */
    public AdShowState currentAd;
    /**
     * Guards start so the two flow collectors are launched at most once for each tracker.
     */
    public boolean started;
    public final AdDisplayServices dependencies;

    public AdDisplayTracker(AdDisplayServices services) {
        this.dependencies = services;
    }

    /**
     * Returns with no effect when no ad is tracked or the finished format differs from the tracked
     * one. A relaunch is counted only when the ad went to the background, has a foreground
     * timestamp, finished within the relaunch window of that timestamp, and did not exceed a
     * positive active-time limit. Example: with a relaunch time of 2000 ms, foreground at 10000
     * and finish at 11500, sinceFg is 1500, which is at most 2000, so the checks go on.
     */
    public void onAdFinished(AdFormat adFormat, String eventName, long currentTimeMillis) {
        AdShowState state = this.currentAd;
        if (state == null || state.adType != adFormat) {
            return;
        }
        // The state is cleared before any check, so a second finish call for the same ad returns
        // early even when no relaunch was detected.
        this.currentAd = null;
        if (state.wentBackground) {
            Duration duration = state.getForegroundAt();
            if (duration != null) {
                long sinceFg = DurationCalls.minus(currentTimeMillis, DurationCalls.unbox(duration));
                Duration.Companion companion = Duration.Companion;
                long relaunchTimeMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), DurationUnit.MILLISECONDS);
                // The comparison is inclusive: a finish exactly one window after foregrounding
                // still counts.
                if (DurationCalls.compare(sinceFg, relaunchTimeMs) <= 0) {
                    long bgDwellTimeMs;
                    Duration duration2 = state.getBackgroundStartAt();
                    // If no background start was recorded, the current dwell time counts as zero.
                    if (duration2 != null) {
                        bgDwellTimeMs = DurationCalls.minus(currentTimeMillis, DurationCalls.unbox(duration2));
                    } else {
                        bgDwellTimeMs = DurationKt.toDuration(0, DurationUnit.SECONDS);
                    }
                    // Active time is now minus shownAt, minus the accumulated background time,
                    // minus the current dwell. Example: shown at 0, now 30000, total background
                    // 5000 and dwell 3000 gives 22000 ms.
                    long activeTimeMs = DurationCalls.minus(DurationCalls.minus(DurationCalls.minus(currentTimeMillis, state.getShownAt()), state.getTotalBackgroundTime()), bgDwellTimeMs);
                    // The limit is configured in seconds. A zero or negative value turns the limit
                    // off. Example: a limit of 20 s against 22000 ms of activity exceeds the
                    // limit, so the method returns without counting a relaunch.
                    long maxActiveMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_max_active_sec(), DurationUnit.SECONDS);
                    // a positive limit that was exceeded means the ad really stayed active
                    if (DurationCalls.compare(maxActiveMs, DurationKt.toDuration(0, DurationUnit.SECONDS)) > 0 && DurationCalls.compare(activeTimeMs, maxActiveMs) > 0) {
                        return;
                    }
                    // The click-to-background gap is skipBgAt minus clickAtBg, both snapshotted in
                    // onEnterBackground. It stays null when either value is absent, and then
                    // click_to_bg_ms is left out of the payload.
                    Duration duration3 = state.getSkipBgAt();
                    Long clickToBgDt = null;
                    if (duration3 != null) {
                        long pvCompatActiveTimeDt = DurationCalls.unbox(duration3);
                        Duration duration4 = state.getClickAtBg();
                        if (duration4 != null) {
                            long clickToBgDtMs = DurationCalls.minus(pvCompatActiveTimeDt, DurationCalls.unbox(duration4));
                            clickToBgDt = DurationCalls.inWholeMilliseconds(clickToBgDtMs);
                        }
                    }

                    JsonObject extraData = new JsonObject();
                    extraData.addProperty("ad_type", adFormat.key);
                    extraData.addProperty("reason", eventName);
                    extraData.addProperty("since_fg_ms", DurationCalls.inWholeMilliseconds(sinceFg));
                    extraData.addProperty("since_shown_ms", DurationCalls.inWholeMilliseconds(DurationCalls.minus(currentTimeMillis, state.getShownAt())));
                    extraData.addProperty("active_time_ms", DurationCalls.inWholeMilliseconds(activeTimeMs));
                    // window_ms reads the relaunch time from the current config again, so it
                    // reports the window as configured at logging time.
                    extraData.addProperty("window_ms", DurationCalls.inWholeMilliseconds(DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), DurationUnit.MILLISECONDS)));
                    if (clickToBgDt != null) {
                        extraData.addProperty("click_to_bg_ms", clickToBgDt);
                    }

                    String extraJson = extraData.toString();
                    SayKitAnalyticsSettings relaunchCounter = dependencies.getAnalyticsSettings();

                    // The relaunch count is kept in the analytics settings and goes up by one for
                    // each detected relaunch.
                    relaunchCounter.setAdRelaunchCount(relaunchCounter.getAdRelaunchCount() + 1);

                    Logger logger = getLogger();
                    String message = "[AdFullscreenRelaunchDetector][onAdFinished] Detected ad relaunch: type=" + adFormat.name() + ", sinceFg=" + DurationCalls.asText(sinceFg);
                    ((AndroidLogger) logger).logDebug(message);
                    // The event carries the default request built from the ad's info as one string
                    // argument and the JSON extras as another.
                    EventLogger.logEvent(getEventLogger(), "sk_ad_relaunch", null, false, null, null, null, 0L, 0L, 0L,
                            NetworkUtils.buildDefaultRequest(state.adInfo).toString(), extraJson, null, 6654);
                }
            }
        }
    }

    /**
     * Does nothing when the feature is disabled or no ad is tracked. The background start is
     * stored before the click check, so dwell time is still available when the background is
     * ignored. A background within the click window after the last click (inclusive) is treated as
     * caused by the click. Example: a click at 5000, background at 5300 and a window of 500 give
     * dt 300, so the background is ignored.
     */
    public void onEnterBackground(long currentTimeMillis) {
        if (!this.isEnabled()) {
            return;
        }
        AdShowState state = this.currentAd;
        if (state == null) {
            return;
        }

        state.setBackgroundStartAt(DurationCalls.box(currentTimeMillis));
        Duration lastClick = state.getLastClickAt();
        if (lastClick != null) {
            long dtSinceClick = DurationCalls.minus(currentTimeMillis, DurationCalls.unbox(lastClick));
            long clickWindowMs = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_click_window_ms(), DurationUnit.MILLISECONDS);
            if (DurationCalls.compare(dtSinceClick, clickWindowMs) <= 0) {
                Logger logger = getLogger();
                String message = "[AdFullscreenRelaunchDetector][onEnterBackground] Ignore background after click: dt=" + DurationCalls.asText(DurationCalls.minus(currentTimeMillis, DurationCalls.unbox(lastClick)));
                ((AndroidLogger) logger).logDebug(message);
                return;
            }
        }

        // foregroundAt is reset to null so onAdFinished needs a foreground timestamp recorded
        // after this background. skipBgAt and clickAtBg are snapshots used to build
        // click_to_bg_ms.
        state.wentBackground = true;
        state.setSkipBgAt(DurationCalls.box(currentTimeMillis));
        state.setClickAtBg(state.getLastClickAt());
        state.setForegroundAt(null);
    }

    /**
     * The app state source must be an AppContext3, or the cast throws. Both collectors run in the
     * app scope, and they stop only when that scope is cancelled.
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

    /**
     * This getter and the other overrides forward to dependencies, so the tracker can serve as its
     * own service source for the collector actions it creates.
     */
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
     * The feature counts as enabled only for a positive relaunch time. Within this class,
     * wentBackground is set only by onEnterBackground, which checks this first.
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

    @Override
    public SayKitAnalyticsSettings getAnalyticsSettings() {
        return this.dependencies.getAnalyticsSettings();
    }
}
