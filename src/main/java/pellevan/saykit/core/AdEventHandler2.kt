package pellevan.saykit.core

/**
 * An event of the interstitial loader's ads as AdEventHandler takes it: the loaders' events are
 * ConsentMarkers (loads, load failures, displays, clicks, closes, revenue).
 */
typealias AdEventHandler2 = ConsentMarker
