package pellevan.saykit.core

/** An Amazon bid's outcome: AmazonError or AmazonResponse. */
typealias AmazonBidResult = SdkMarker2
