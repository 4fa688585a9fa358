package pellevan.saykit.core

/**
 * The live-updates context's parameters that the code names: the histories of the latest
 * interstitials, rewarded ads and banners, each sent as a count of entries (Countable).
 */
enum class ContextParam(val setting: ContextSetting) {
    LastInterstitialAds(Countable<String>(true, null, null)),
    LastRvAds(Countable<String>(true, null, null)),
    LastBanners(Countable<String>(true, null, null));

    companion object {
        /** Every parameter, in declaration order. */
        @JvmField
        val ALL: List<ContextParam> = entries
    }
}
