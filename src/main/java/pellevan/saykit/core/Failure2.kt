package pellevan.saykit.core

/** A load without an ad, under the name the bidding adapters match on. */
internal typealias Failure2 = LoadFailure
