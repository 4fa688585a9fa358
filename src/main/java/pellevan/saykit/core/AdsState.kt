package pellevan.saykit.core

/**
 * The state of the SDK's ads that a screen is given.
 */
interface AdsState
