package pellevan.saykit.core

/** How an ad was chosen for a show, as a unit's show takes it. */
internal typealias ShowRequest = PurchaseSortMode
