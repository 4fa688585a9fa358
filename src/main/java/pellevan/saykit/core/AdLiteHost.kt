package pellevan.saykit.core

/**
 * What the lite loader adapter (AdLiteLoaderAdapter) works with: the same app components and SDK
 * services as the pre-bidding adapter (logger, scope, analytics, clock, the config store, the
 * impression payloads, the mediations' ad-unit factories).
 */
internal typealias AdLiteHost = PreBiddingDependencies
