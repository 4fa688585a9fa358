package pellevan.saykit.core

/**
 * The counter of full-screen ad loads and impressions (AdEventCounter).
 */
internal interface AdEventCounterApi
