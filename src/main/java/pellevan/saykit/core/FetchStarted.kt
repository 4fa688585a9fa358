package pellevan.saykit.core

/**
 * The in-play ad started fetching an ad (InPlayEventTracker's sk_inplay_fetch).
 */
data object FetchStarted : NetworkMarker
