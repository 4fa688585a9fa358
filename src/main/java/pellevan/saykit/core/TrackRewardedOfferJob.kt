/*
 * Suspend lambda that records a "rewarded_offer" analytics event for an ad unit, at most once per
 * cooldown window when useCooldown is set. It trims the ad unit id and placement, and returns
 * early if AdManagerImpl.ensureInitialized("trackRewardedOffer") fails. The last tracked time for
 * each ad unit is kept in pendingAds of the fullscreen manager. The event carries the rewarded
 * availability code, whether the load controller reports a loaded ad, and whether
 * showRewarded(true) yields AdReady. The job never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

internal class TrackRewardedOfferJob(
    completion: Continuation<Any?>?,
    val adUnitId: String?,
    val placement: String?,
    val useCooldown: Boolean,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val manager = SayKit.adManager
        val ad = adUnitId.trimOrNullIfBlank
        val placement = placement.trimOrNullIfBlank
        val useCooldown = useCooldown
        val fullscreenInstance = manager as AdManagerImpl
        if (fullscreenInstance.ensureInitialized("trackRewardedOffer")) {
            val initializer = fullscreenInstance.host.getAdsState() as AdManagerFullscreen
            val now = initializer.context.getCurrentDuration().value
            val last = initializer.pendingAds[ad]
            // Tracks when the ad unit has no entry yet, when cooldown is off, or when at least
            // AdDelays.MAX_DELAY has passed. For example, an entry at time t blocks further events
            // until now reaches t + MAX_DELAY.
            if (last == null || !useCooldown ||
                now - last >= AdDelays.MAX_DELAY
            ) {
                // Stamped before the calls below, so the window starts even if one of them throws.
                initializer.pendingAds[ad] = now
                val adTrackerAvailability = initializer.checkRewardedAvailability(ad).getAvailabilityCode()
                val showResult = initializer.showRewarded(true)
                val adRequest = initializer.context.getTracker()
                val experiment = (initializer.context.getLoadController() as FullscreenLoadController).isLoaded()
                AnalyticsEvents.track(
                    adRequest,
                    "rewarded_offer",
                    null,
                    false,
                    null,
                    null,
                    null,
                    adTrackerAvailability,
                    if (experiment) 1L else 0L,
                    if (showResult is AdReady) 1L else 0L,
                    ad,
                    placement,
                    null,
                    6206,
                )
            }
        }
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        return TrackRewardedOfferJob(
            completion = completion as Continuation<Any?>,
            adUnitId = adUnitId,
            placement = placement,
            useCooldown = useCooldown,
        )
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as TrackRewardedOfferJob).invokeSuspend(Result.success(Unit))
    }
}
