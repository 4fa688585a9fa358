package pellevan.saykit.core

/**
 * The billing manager's environment, under the name its older steps (AwaitConnectionAction) read
 * it by.
 */
internal val BillingManager.delegate: BillingEnvironment get() = environment

/**
 * Restoring purchases from the platform's store: the products bought and confirmed, as the restore
 * (RestorePurchasesAction through StartupCollector) asks for them.
 */
internal suspend fun FailedConfirmationRetrier.restorePurchases(): BillingResponse = queryPurchasedProducts()
