package pellevan.saykit.core

/**
 * What the post-bidding adapter works with: the session's services it delegates to (logger,
 * analytics, impression payloads, scope, clock, the mediations' ad-unit factories as the event
 * store) and the ads config (loaderConfig).
 */
internal interface PostBiddingDependencies : SessionDependencies {
    val loaderConfig: RemoteConfigStore
}
