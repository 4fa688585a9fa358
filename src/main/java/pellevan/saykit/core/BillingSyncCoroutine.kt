/*
 * Passes web shop params to the product store only once restored is true, and otherwise drops
 * them.
 */
package pellevan.saykit.core

internal suspend fun BillingManager.runSyncWebShopParams(webShopParams: WebShopParams) {
    if (restored) {
        environment.productStore.setWebShopParams(webShopParams)
    }
}
