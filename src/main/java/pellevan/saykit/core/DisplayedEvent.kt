/*
 * Records that an ad was displayed, along with its optional selection reason and when it happened.
 */
package pellevan.saykit.core

import kotlin.time.Duration

data class DisplayedEvent(
    @JvmField
    val adInfo: AdInfo,
    val selectionReason: PurchaseSortMode?,
    val at: Duration,
) : ConsentMarker {
    override fun toString(): String =
        "Displayed(adInfo=$adInfo, selectionReason=$selectionReason, at=$at)"
}
