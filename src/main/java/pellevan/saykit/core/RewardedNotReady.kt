package pellevan.saykit.core

/**
 * The availability of a rewarded ad when none is loaded.
 */
typealias RewardedNotReady = UnavailableDuration
