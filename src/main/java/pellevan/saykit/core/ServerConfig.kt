package pellevan.saykit.core

/**
 * The ads part of the remote config as the ads configurator (RemoteConfigStore) reads it at the
 * start: the config's ads_settings.
 */
internal typealias ServerConfig = RemoteConfig

/**
 * What a live-updates answer changes in the ad loaders, floors and network settings, as the ads
 * configurator applies it.
 */
internal typealias LiveConfig = LimitsUpdate

/** How many times the post-bidding loaders try (the server's forced try count), per format. */
val PostBiddingParams.interstitialForceTry: Int? get() = interstitialPostBiddingTry
val PostBiddingParams.rewardedForceTry: Int? get() = rewardedPostBiddingTry
