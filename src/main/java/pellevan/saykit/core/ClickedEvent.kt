package pellevan.saykit.core

/**
 * Event value holding the MaxAdData of a clicked ad.
 */
data class Clicked(val ad: MaxAdData) : Event

/**
 * An in-play ad was clicked (InPlayEventTracker's sk_inplay_click).
 */
data class ClickedEvent(@JvmField val ad: Ad) : NetworkMarker
