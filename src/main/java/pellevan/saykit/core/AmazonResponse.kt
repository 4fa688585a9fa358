package pellevan.saykit.core

/** An Amazon bid. */
typealias AmazonResponse = BidResponse

/** What a unit is given as its "amazon_ad_response" extra: the bid's response. */
val BidResponse.message: Any get() = response
