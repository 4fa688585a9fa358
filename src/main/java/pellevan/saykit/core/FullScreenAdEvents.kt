@file:JvmName("FullScreenAdEvents")

package pellevan.saykit.core

import kotlin.time.Duration

/*
 * A full-screen ad's show events as the Java callbacks (FullScreenAdCallback) make them: Java holds
 * the events' times as raw longs and cannot call their constructors.
 */

/** The ad was clicked at the given time. */
@JvmName("clicked")
internal fun clickedEvent(ad: AdInfo2, at: Duration): ConsentMarker = AdClicked(ad, at)

/** The ad was closed at the given time. */
@JvmName("hidden")
internal fun hiddenEvent(adInfo: AdInfo, at: Duration): ConsentMarker = AdHidden(adInfo, at)

/** The ad went on screen at the given time, shown for the given selection reason. */
@JvmName("displayed")
internal fun displayedEvent(adInfo: AdInfo, selectionReason: PurchaseSortMode?, at: Duration): ConsentMarker =
    DisplayedEvent(adInfo, selectionReason, at)
