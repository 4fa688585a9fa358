package pellevan.saykit.core

/**
 * What the pre-bidding adapter works with: the app's components (its ad-unit registry) and the SDK's
 * services it delegates to (logger, analytics, clock, scope, impression payloads, storage).
 */
internal interface PreBiddingDependencies : AppComponents, SdkDependencies
