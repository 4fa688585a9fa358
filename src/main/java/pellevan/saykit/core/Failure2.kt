package pellevan.saykit.core

/** A load without an ad, under the name the bidding adapters match on. */
internal typealias Failure2 = LoadFailure

/** The same, under the name the post-bidding adapter matches on. */
internal typealias Failure = LoadFailure
