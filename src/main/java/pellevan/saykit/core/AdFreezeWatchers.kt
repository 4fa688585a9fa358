package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The five watchers AdFreezeTracker.startTracking launches, each for as long as the tracker's scope
 * runs: the formats' loaders (FullscreenLoadController) start and end the freeze checks.
 */

/** The tracker's dependencies, under the name ObserveStateCoroutine reads them. */
internal val AdFreezeTracker.controller: AdFreezeTrackerDeps get() = deps

/** Each interstitial load start starts its freeze check (FlowCollectContinuation). */
class InterstitialShowWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FlowCollectContinuation(tracker).run()
    }
}

/** Each interstitial event is kept and ends the check (StateCollector). */
class InterstitialHideWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (tracker.deps.interstitialDisplayState as FullscreenLoadController).loadEventsFlow.collect(StateCollector(tracker))
    }
}

/** Each rewarded load start starts its freeze check (DurationEmitter). */
class RewardedShowWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (tracker.deps.rewardedDisplayState as FullscreenLoadController).loadTrigger.collect(DurationEmitter(tracker))
    }
}

/** Each rewarded event is kept and ends the check, as the interstitial's does (ObserveStateCoroutine). */
class RewardedHideWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.observeRewardedEvents()
    }
}

/** The shared state's interruptions end both formats' checks (VoidCollector). */
class FreezeTimeoutWatcher(private val tracker: AdFreezeTracker, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.deps.sharedState.interruptions.collect(VoidCollector(tracker))
    }
}
