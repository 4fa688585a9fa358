package pellevan.saykit.core

/**
 * The web shop settings store behind SayPayStorage: whether the web shop was launched, the purchase
 * attempt in progress, and the confirmed purchases of the billing database.
 */
internal interface SayPayStorageSettings {
    /** Null when the state was never saved. */
    suspend fun getWebShopState(): Boolean?

    suspend fun setWebShopState(isLaunched: Boolean)

    /** A null attempt clears the one kept. */
    suspend fun setPurchaseAttemptState(purchaseAttempt: PurchaseAttempt?)

    fun confirmedPurchasesQuery(): ConfirmedPurchasesQuery

    /** Merges the confirmed list into the stored purchases and returns the stored result. */
    suspend fun mergeConfirmedPurchasesJob(confirmed: List<SayPayPurchase>): List<SayPayPurchase>
}
