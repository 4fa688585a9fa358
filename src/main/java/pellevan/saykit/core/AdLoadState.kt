package pellevan.saykit.core

/**
 * An in-play ad's load event, which goes down the same channel as its other events.
 */
typealias AdLoadState = NetworkMarker
