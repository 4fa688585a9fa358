/*
 * Serializes the confirmed products, mapped to info objects, as JSON; null data gives an empty
 * list.
 */
package pellevan.saykit.core

internal suspend fun ServiceScope.listToJson(): String {
    val products = (environment.billingManager() as BillingManager).getConfirmedProducts().data
    return environment.gson().toJson(
        products?.map { PurchaseMapper.toInfo(it) } ?: emptyList()
    )
}
