package pellevan.saykit.core

/** Why an ad is shown (the revenue mode the load controller shows it with), as the presenter's show step passes it on. */
internal typealias AdLoadCallback = PurchaseSortMode
