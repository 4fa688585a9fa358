package pellevan.saykit.core

/** An Amazon bid that failed. */
typealias AmazonError = AdErrorHolder

/** What a unit is given as its "amazon_ad_error" extra: the error. */
val AdErrorHolder.message: Any get() = adError
