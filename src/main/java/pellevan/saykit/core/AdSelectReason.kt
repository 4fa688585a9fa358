package pellevan.saykit.core

/** Why the interstitials were chosen as they were (the waterfall's sort mode). */
internal typealias AdSelectReason = PurchaseSortMode
