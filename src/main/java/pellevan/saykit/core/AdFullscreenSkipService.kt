package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The placement rules of full-screen ads: whether a request at a placement is skipped, from the
 * placement's status, its ads group's timeouts and, under placement control, the placement's own
 * rules. The countdown the game gives (mediationFee) lengthens every timeout.
 */
internal interface AdFullscreenSkipService {
    fun updatePlacementConfig(controlEnabled: Int?, placementConfig: AdPlacementConfig?)

    fun checkSkip(placementId: String?, isRewarded: Boolean, mediationFee: Duration, mode: AvailabilityMode): ShowDecision
}
