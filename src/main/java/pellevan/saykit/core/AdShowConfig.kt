package pellevan.saykit.core

/**
 * A full-screen format's loaders and payload as the ads configurator writes them: each value is
 * read from and stored in the format's AdFullscreenConfig.
 */
internal class AdShowConfig(private val target: AdFullscreenConfig) {
    var payload: String?
        get() = target.payload
        set(value) { target.payload = value }

    /** The base loaders; the configurator hands them on as the config or live answer gives them. */
    @Suppress("UNCHECKED_CAST")
    var baseLoaders: List<*>?
        get() = target.baseLoaders
        set(value) { target.baseLoaders = value as List<MediationConfig>? }

    var preBidState: PreBidding?
        get() = target.preBiddingLoader
        set(value) { target.preBiddingLoader = value }

    var postBidState: PostBidding?
        get() = target.postBiddingLoader
        set(value) { target.postBiddingLoader = value }

    var liteState: LiteAdConfig?
        get() = target.liteLoader
        set(value) { target.liteLoader = value }
}

internal val AdMediationConfig.interstitialShow get() = AdShowConfig(interstitial)
internal val AdMediationConfig.rewardedShow get() = AdShowConfig(rewarded)
