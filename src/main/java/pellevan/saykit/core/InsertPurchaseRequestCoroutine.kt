package pellevan.saykit.core

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest

/**
 * Keeps a purchase request in the billing database (the same table the platform's purchases use),
 * so the purchase can be matched to its product, offer and placement later.
 */
internal class InsertPurchaseRequestCoroutine(
    private val billing: FailedConfirmationRetrier,
    private val request: DbPurchaseRequest,
) {
    suspend operator fun invoke() = AddPurchaseRequestJob(billing.dependencies.billingStorage, request)()
}
