package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The five watchers AdFreezeTracker.startTracking launches, each for as long as the tracker's scope
 * runs.
 */

/** Each interstitial show starts its freeze check (CurrentDurationCollector). */
class InterstitialShowWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.interstitialDisplayState.shows.collect(CurrentDurationCollector(tracker))
    }
}

/** Each interstitial close keeps its ad event and ends the check (StateCollector). */
class InterstitialHideWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.interstitialDisplayState.hides.collect(StateCollector(tracker))
    }
}

/** Each rewarded show starts its freeze check (DurationEmitter). */
class RewardedShowWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.rewardedDisplayState.shows.collect(DurationEmitter(tracker))
    }
}

/** Each rewarded close keeps its ad event and ends the check, as the interstitial's does. */
class RewardedHideWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.rewardedDisplayState.hides.collect { event ->
            tracker.rewardedAd = event
            AdFreezeTracker.cancelJob(tracker.rewardedJob)
        }
    }
}

/** The shared state's interruptions end both formats' checks (VoidCollector). */
class FreezeTimeoutWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.sharedState.interruptions.collect(VoidCollector(tracker))
    }
}
