package pellevan.saykit.core

/** The billing service's logger, under the name the purchase job reads. */
internal val BillingDependencies.getLogger: Logger
    get() = logger

/**
 * The owned purchases of every product type, acknowledged and confirmed (the service's retry
 * step), with sku as the method that asks and sdkId as the operation.
 */
internal suspend fun FailedConfirmationRetrier.queryPurchases(sku: String, sdkId: String): BillingResponse =
    retry(sku, sdkId)
