package pellevan.saykit.core;

import Ne.P_2;

import Qe.D_2;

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
            Le.b_2 duration = state.foregroundAt;
            if (duration != null) {
                long sinceFg = Le.b_2.I(currentTimeMillis, duration.P());
                Le.b_2.a_2 companion = Le.b_2.c;
                long relaunchTimeMs = Le.d_2.C(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), Le.e_2.MILLISECONDS);
                // Only a finish inside the relaunch window after returning to foreground counts.
                // With a 3000 ms window, 1200 ms qualifies and 4000 ms does not.
                if (Le.b_2.k(sinceFg, relaunchTimeMs) <= 0) {
                    long bgDwellTimeMs;
                    Le.b_2 duration2 = state.backgroundStartAt;
                    if (duration2 != null) {
                        bgDwellTimeMs = Le.b_2.I(currentTimeMillis, duration2.P());
                    } else {
                        bgDwellTimeMs = companion.e();
                    }
                    // activeTimeMs combines the time since shownAt with totalBackgroundTime and
                    // the current background dwell, and is compared against the active-time limit
                    // below.
                    long activeTimeMs = Le.b_2.I(Le.b_2.I(Le.b_2.I(currentTimeMillis, state.shownAt), state.totalBackgroundTime), bgDwellTimeMs);
                    // The active-time limit is configured in seconds, while the relaunch window
                    // and click window are in milliseconds. Keep these units when changing any of
                    // the settings.
                    long maxActiveMs = Le.d_2.C(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_max_active_sec(), Le.e_2.SECONDS);
                    // a positive limit that was exceeded means the ad really stayed active
                    if (Le.b_2.k(maxActiveMs, companion.e()) > 0 && Le.b_2.k(activeTimeMs, maxActiveMs) > 0) {
                        // An ad over the limit is dropped without changing the counter or logging
                        // anything.
                        return;
                    }
                    Le.b_2 duration3 = state.skipBgAt;
                    // click_to_bg_ms is added only when both the background moment and the click
                    // recorded at that moment exist.
                    Long clickToBgDt = null;
                    if (duration3 != null) {
                        long pvCompatActiveTimeDt = duration3.P();
                        Le.b_2 duration4 = state.clickAtBg;
                        if (duration4 != null) {
                            long clickToBgDtMs = Le.b_2.I(pvCompatActiveTimeDt, duration4.P());
                            clickToBgDt = Le.b_2.t(clickToBgDtMs);
                        }
                    }

                    com.google.gson.k_2 extraData = new com.google.gson.k_2();
                    extraData.u("ad_type", adFormat.type);
                    extraData.u("reason", eventName);
                    extraData.s("since_fg_ms", Le.b_2.t(sinceFg));
                    extraData.s("since_shown_ms", Le.b_2.t(Le.b_2.I(currentTimeMillis, state.shownAt)));
                    extraData.s("active_time_ms", Le.b_2.t(activeTimeMs));
                    extraData.s("window_ms", Le.b_2.t(Le.d_2.C(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_relaunch_time(), Le.e_2.MILLISECONDS)));
                    if (clickToBgDt != null) {
                        extraData.s("click_to_bg_ms", clickToBgDt);
                    }

                    String extraJson = extraData.toString();
                    AdSize2 relaunchCounter = ((SettingsStorageImpl) ((SayKitAnalyticsSettings) getMarkerC()).dependencies.getSettingsStorage()).adRelaunchCount;

                    // The counter in settings storage is raised before the event is logged.
                    relaunchCounter.setValue(relaunchCounter.value + 1);

                    Logger logger = getLogger();
                    String message = "[AdFullscreenRelaunchDetector][onAdFinished] Detected ad relaunch: type=" + adFormat.name() + ", sinceFg=" + Le.b_2.N(sinceFg);
                    ((Logger2) logger).logDebug(message);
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
        state.backgroundStartAt = Le.b_2.i(currentTimeMillis);
        Le.b_2 lastClick = state.lastClickAt;
        if (lastClick != null) {
            long dtSinceClick = Le.b_2.I(currentTimeMillis, lastClick.P());
            long clickWindowMs = Le.d_2.C(RemoteConfigManager.currentConfig.getRuntime().getTrack_ad_click_window_ms(), Le.e_2.MILLISECONDS);
            // Leaving within the click window after a click counts as following the ad's click, so
            // wentBackground and foregroundAt stay unchanged.
            if (Le.b_2.k(dtSinceClick, clickWindowMs) <= 0) {
                Logger logger = getLogger();
                String message = "[AdFullscreenRelaunchDetector][onEnterBackground] Ignore background after click: dt=" + Le.b_2.N(Le.b_2.I(currentTimeMillis, lastClick.P()));
                ((Logger2) logger).logDebug(message);
                return;
            }
        }

        state.wentBackground = true;
        state.skipBgAt = Le.b_2.i(currentTimeMillis);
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
        D_2 stateFlow = ((AppContext3) dependencies.getAppStateSource()).foregroundFlow;
        BackgroundFlow backgroundFlow = new BackgroundFlow(stateFlow);
        Qe.k_2.L(Qe.k_2.Q(new BackgroundTimeFlow(backgroundFlow), new OnBackgroundAction(this, null)), dependencies.getAppScope());
        D_2 stateFlow2 = ((AppContext3) dependencies.getAppStateSource()).foregroundFlow;
        ForegroundFlow foregroundFlow = new ForegroundFlow(stateFlow2);
        Qe.k_2.L(Qe.k_2.Q(new ForegroundTimeFlow(foregroundFlow), new OnForegroundAction(this, null)), dependencies.getAppScope());
    }

    @Override
    public P_2 getAppScope() {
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
    public CoroutineContexts getCoroutineContexts() {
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
