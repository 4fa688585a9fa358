package pellevan.saykit.core

/**
 * The Google Play billing service (the environment's purchase API) under the name the country
 * query, the purchase jobs and the components use for it.
 */
internal typealias PurchaseRepository = FailedConfirmationRetrier
