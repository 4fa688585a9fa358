package pellevan.saykit.core

/** The stored purchases in Confirmed or ConfirmationFailed status, oldest first. */
internal typealias PurchaseState = List<SayPayPurchase>

/** Runs the query. */
internal suspend fun ConfirmedPurchasesQuery.toPurchaseState(): PurchaseState = getConfirmedPurchases()
