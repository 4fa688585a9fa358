/*
 * Groups four nullable integer skip counts for interstitial ads.
 */
package pellevan.saykit.core

internal data class AdInterstitialSkipParams (
    val skipAfterFirstAppStart: Int?,
    val skipAfterStart: Int?,
    val skipAfterInterstitial: Int?,
    val skipAfterRewarded: Int?,
)
