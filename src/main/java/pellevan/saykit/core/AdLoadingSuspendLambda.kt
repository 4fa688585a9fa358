/*
 * Suspends until the billing manager is enabled, then shows the web shop when it is enabled, shows
 * any result dialog, and disables the service after a purchase.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.first

internal suspend fun BillingManager.runAdLoading(adListener: AdListener) {
    // Returns on the first true value from enabledFlow; false values are skipped.
    enabledFlow.first { it }
    if (!isWebShopEnabled) {
        return
    }
    try {
        val webShop = environment.webShop()
        val status = (webShop as SayPayBilling).showWebShop(adListener) { handleWebShopEvent(it) }
        if (status != null) {
            environment.purchaseResultDialogs().showPurchaseResultDialog(status)
            if ((status as? BillingStatus)?.purchased == true) {
                disableService()
            }
        }
    } finally {
        // Runs even when the shop call throws, but not after the early return above.
        environment.statusBackend().reportDone()
    }
}
