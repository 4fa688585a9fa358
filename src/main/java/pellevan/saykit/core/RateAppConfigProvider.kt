package pellevan.saykit.core

/**
 * Decides and runs the rate-app review. RateAppManager is the implementation.
 */
interface RateAppConfigProvider
