package pellevan.saykit.core

/**
 * Pairs an ad format with its info; equality uses both.
 */
internal data class ShownAd(public val type: AdFormat, public val info: AdInfo)
