package pellevan.saykit.core

/** A pre-bidding loader's config as the live updates send it: the same config as the ads settings' PreBidding. */
internal typealias PreBiddingLoader = PreBidding
