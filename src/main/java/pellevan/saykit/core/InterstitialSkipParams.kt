/*
 * A public SkipParams value holding four nullable interstitial skip counts.
 */
package pellevan.saykit.core

data class InterstitialSkipParams(
    val skipAfterFirstAppStart: Int?,
    val skipAfterStart: Int?,
    val skipAfterInterstitial: Int?,
    val skipAfterRewarded: Int?
) : SkipParams
