/*
 * Measures how long an interstitial or rewarded ad stays frozen and reports it as analytics
 * events. startTracking launches five watcher coroutines in the dependency scope. scheduleFreeze
 * turns the remote ad_freeze_timeout into a delayed job and cancels the previous one. The timeout
 * handlers report the whole seconds elapsed since the stored start value, with the current ad's
 * name and details. The ad and start fields they read are public and mutable, and isTimeoutValid
 * keeps freezeStart so each rejected timeout is reported once.
 */
package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import pellevan.shared.platform.CurrentDuration;

public final class AdFreezeTracker implements AdFreezeTrackerApi, AdFreezeTrackerDeps {
    /**
     * Last rejected timeout, boxed; null until isTimeoutValid first rejects one, and compared
     * against the next value to avoid repeat reports.
     */
    public Duration freezeStart;
    public Job interstitialJob;
    public ConsentMarker interstitialAd;
    /**
     * Raw long form of a kotlin Duration; the interstitial timeout subtracts it from the current
     * duration.
     */
    public long interstitialStart;
    public Job rewardedJob;
    public ConsentMarker rewardedAd;
    public long rewardedStart;
    public final AdFreezeTrackerDeps deps;

    public AdFreezeTracker(AdFreezeTrackerDeps dependencyContainer) {
        this.deps = dependencyContainer;
        Duration.Companion c = Duration.Companion;
        // Both starts begin at zero seconds, so a timeout before any start is set reports the full
        // current duration in seconds.
        this.interstitialStart = DurationKt.toDuration(0, DurationUnit.SECONDS);
        this.rewardedStart = DurationKt.toDuration(0, DurationUnit.SECONDS);
    }

    public final void onInterstitialTimeout() {
        ((AndroidLogger) this.deps.getLogger()).logDebug("[AdFreezeTracker][onInterstitialTimeout]");
        // Elapsed whole seconds, each side truncated before subtracting: current 125.8 s and start
        // 100.2 s give 125 − 100 = 25.
        long v = DurationCalls.inWholeSeconds(DurationCalls.currentValue(this.deps.getCurrentDuration())) - DurationCalls.inWholeSeconds(this.interstitialStart);
        EventLogger eventLogger = this.deps.getEventLogger();
        int i = (int) v;
        ConsentMarker ad = this.interstitialAd;
        // The name and details are null when no ad is recorded.
        String str = ad != null ? "interstitial_" + AdEventMapper.formatName(ad) : null;
        ConsentMarker adInfo = this.interstitialAd;
        EventLogger.logEvent(eventLogger, "sk_interstitial_ad_freeze", i, 0, 0, str, adInfo != null ? AdEventMapper.formatDetails(adInfo) : null, 622);
    }

    public final void onRewardedTimeout() {
        ((AndroidLogger) this.deps.getLogger()).logDebug("[AdFreezeTracker][onRewardedTimeout]");
        // Same calculation as the interstitial path, using rewardedStart and the rewarded ad.
        long v = DurationCalls.inWholeSeconds(DurationCalls.currentValue(this.deps.getCurrentDuration())) - DurationCalls.inWholeSeconds(this.rewardedStart);
        EventLogger eventLogger = this.deps.getEventLogger();
        int i = (int) v;
        ConsentMarker ad = this.rewardedAd;
        String str = ad != null ? "rewarded_" + AdEventMapper.formatName(ad) : null;
        ConsentMarker adInfo = this.rewardedAd;
        EventLogger.logEvent(eventLogger, "sk_rewarded_ad_freeze", i, 0, 0, str, adInfo != null ? AdEventMapper.formatDetails(adInfo) : null, 622);
    }

    /**
     * This and the other getters forward straight to deps, so the tracker can serve as its own
     * AdFreezeTrackerDeps.
     */
    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final Logger getLogger() {
        return this.deps.getLogger();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final AdDisplayState getRewardedDisplayState() {
        return this.deps.getRewardedDisplayState();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final ConfigStore getConfigStore() {
        return this.deps.getConfigStore();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final CurrentDuration getCurrentDuration() {
        return this.deps.getCurrentDuration();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final SharedState getSharedState() {
        return this.deps.getSharedState();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final CoroutineScope getScope() {
        return this.deps.getScope();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final AdDisplayState getInterstitialDisplayState() {
        return this.deps.getInterstitialDisplayState();
    }

    @Override // pellevan.saykit.core.AdFreezeTrackerDeps
    public final EventLogger getEventLogger() {
        return this.deps.getEventLogger();
    }

    /**
     * Accepts null, so callers can pass a job that was never scheduled.
     */
    public static void cancelJob(Job job) {
        if (job != null) {
            job.cancel(null);
        }
    }

    /**
     * Returns the job to keep in place of previousJob, or null when the timeout is zero or
     * rejected; previousJob is then left running.
     */
    public static final Job scheduleFreeze(AdFreezeTracker adFreezeTracker, Job previousJob, Function0 action) {
        long l;
        Duration.Companion c = Duration.Companion;
        // getClass only forces a NullPointerException if the config store is null; the timeout
        // itself comes from RemoteConfigManager.currentConfig.
        adFreezeTracker.deps.getConfigStore().getClass();
        l = DurationKt.toDuration(RemoteConfigManager.currentConfig.getRuntime().getAd_freeze_timeout(), DurationUnit.SECONDS);
        adFreezeTracker.deps.getConfigStore().getClass();
        // Example: a timeout of 30 cancels previousJob and launches a job that waits 30000 ms
        // before running action. A timeout of 5 fails isTimeoutValid, and 0 is skipped before
        // validation.
        if (RemoteConfigManager.currentConfig.getRuntime().getAd_freeze_timeout() != 0 && adFreezeTracker.isTimeoutValid(l)) {
            cancelJob(previousJob);
            return BuildersKt.launch(adFreezeTracker.deps.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedActionJob(DurationCalls.inWholeMilliseconds(l), action, null));
        }
        return null;
    }

    /**
     * Each call launches five more coroutines without cancelling earlier ones, so calling it twice
     * runs every watcher twice.
     */
    public final void startTracking() {
        BuildersKt.launch(getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InterstitialShowWatcher(this, null));
        BuildersKt.launch(getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InterstitialHideWatcher(this, null));
        BuildersKt.launch(getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RewardedShowWatcher(this, null));
        BuildersKt.launch(getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RewardedHideWatcher(this, null));
        BuildersKt.launch(getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FreezeTimeoutWatcher(this, null));
    }

    // Timeouts of 1 to 9 seconds are rejected; each rejected value is reported once.
    public final boolean isTimeoutValid(long j) {
        long v = DurationCalls.inWholeSeconds(j);
        boolean z = false;
        // Only 1–9 whole seconds is rejected; a sub-second value truncates to 0 and passes.
        if (v != 0 && v < 10) {
            Duration duration = this.freezeStart;
            // Compares the full Duration with the last rejected one: 5 s twice logs once, then 7 s
            // logs again and replaces freezeStart.
            if (duration != null ? DurationCalls.compare(DurationCalls.unbox(duration), j) == 0 : false) {
                z = true;
            }
            if (!z) {
                this.freezeStart = DurationCalls.box(j);
                EventLogger.logEvent(getEventLogger(), "sk_exception", 0, 0, 0, "ad_freeze_timeout: " + v, null, 894);
            }
        }
        // Zero counts as valid here; scheduleFreeze filters it out separately.
        return !(v != 0 && v < 10);
    }
}
