package pellevan.saykit.core

/**
 * The purchase tracker's calls under the names its event files use.
 */

/**
 * The container the tracker reads its services from.
 */
val PurchaseEventTracker.dependencies: DependencyContainer
    get() = delegate

/**
 * An event with a count and a text, e.g. sk_iap_products with the number of products and their ids.
 */
fun EventLogger.logEvent(event: String, intValue: Long, stringValue1: String?) =
    trackEvent(event, value1 = intValue, extra1 = stringValue1)

/**
 * An event about one product, such as sk_web_shop_error.
 */
fun ExceptionTracker.logEvent(eventName: String, productId: String) = trackEvent(eventName, productId, null)

/**
 * A purchase error as sk_iap_error (sk_iap_accept_error for the "accept" tag), the error text in
 * the order id's place and the product (empty when unknown).
 */
internal fun PurchaseEventTracker.Companion.trackError(owner: PurchaseEventTracker, tag: String, errorMessage: String, sku: String?) =
    owner.reportPurchaseError(sku.orEmpty(), errorMessage, tag)
