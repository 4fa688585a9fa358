/*
 * Restores purchases from the billing API, stores them, and answers with the restored
 * non-consumable product ids or a reported error.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

private suspend fun SayPayBilling.restoreAndReport(source: String): BillingResponse {
    LogUtil.log(deps.logger, "SayPayBilling", source, null)
    // Cancellation is propagated, any other failure is reported
    val result: Result<List<DbSayPayPurchase>> = try {
        val dns = deps.billingApi.queryPurchases()
        val purchases = dns.map {
            // Each queried purchase is stored as already Confirmed, keeping its product, attempt,
            // token, transaction, origin and price data.
            DbSayPayPurchase(
                it.productId,
                it.productType,
                ConfirmationStatus.Confirmed,
                it.attemptId,
                it.adjustToken,
                it.transactionId,
                it.origin,
                it.currency,
                it.price,
            )
        }

        // Only the list the store returns after saving, narrowed by filterNonConsumable, reaches
        // the response.
        Result.success(filterNonConsumable(deps.purchaseStore.savePurchases(purchases)))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    // On success the response lists the product ids with an empty second list; on failure it goes
    // to reportError, tagged restore, with the original throwable.
    return result.fold(
        onSuccess = {
            BillingResponse(BillingPurchasedProducts(it.map { it.productId }, emptyList()))
        },
        onFailure = {
            reportError(
                BillingError("Restore, ${it.message}"),
                source,
                "restore",
                null,
                it,
            )
        },
    )
}
