package pellevan.saykit.core

private suspend fun BillingManager.runSyncWebShopParams(webShopParams: WebShopParams) {
    // Until restored is set, params are dropped rather than kept.
    if (restored) {
        productStore.setWebShopParams(webShopParams)
    }
}
