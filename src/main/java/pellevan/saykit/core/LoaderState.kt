package pellevan.saykit.core

/**
 * One loader setting of a full-screen format that the ads configurator stores and compares: the
 * pre-bidding, post-bidding or lite loader config. They share no type of their own.
 */
internal typealias LoaderState = Any

internal typealias PreBiddingState = PreBidding
internal typealias PostBiddingState = PostBidding
internal typealias LiteAdState = LiteAdConfig
