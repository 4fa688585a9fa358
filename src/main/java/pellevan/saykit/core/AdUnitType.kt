package pellevan.saykit.core

/** The kind of waterfall step an ad was loaded by (default, floor, pre-bid, post-bid, lite). */
typealias AdUnitType = SuffixedName
