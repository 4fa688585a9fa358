package pellevan.saykit.core

/**
 * The status of a placement that the config turned off ("off"): its ads are never shown.
 */
typealias AdsPlaceDisabled = OffMode
