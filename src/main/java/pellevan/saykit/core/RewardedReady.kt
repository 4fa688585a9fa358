package pellevan.saykit.core

/**
 * The availability of a rewarded ad that can be shown now.
 */
typealias RewardedReady = AvailableState
