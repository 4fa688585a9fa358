package pellevan.saykit.core

/**
 * The purchase tracker's analytics events: each ends in the event logger's trackEvent, its texts
 * in the event's extra, extra2 and tag.
 */

/**
 * A purchase error event: the product and the second text (order id or error) as extra and extra2.
 */
fun EventLogger.trackEvent(type: String, purchaseProduct: String?, purchaseOrderId: String?) =
    trackEvent(type, extra1 = purchaseProduct, extra2 = purchaseOrderId)

/**
 * An event about one product, such as sk_iap_accepted.
 */
fun EventLogger.logEvent(name: String, productId: String) = trackEvent(name, extra1 = productId)

/**
 * An in-app offer shown to the player: the product and the offer's title.
 */
fun EventLogger.logInappOffer(name: String, productId: String, offerTitle: String?) =
    trackEvent(name, extra1 = productId, extra2 = offerTitle)

/**
 * An event with its parameters as JSON.
 */
internal fun PurchaseEventTracker.storageWrite(pending: Map<String, *>, event: String, params: Map<*, *>, gson: com.google.gson.Gson) =
    eventLogger.trackEvent(event, extra1 = gson.toJson(params))

/**
 * A purchase event with its payment data and signature, and the attempt in the tag.
 */
internal fun PurchaseEventTracker.storageWrite(pending: Map<String, *>, event: String, base64: String, paymentData: String, signatureData: String) =
    eventLogger.trackEvent(event, extra1 = paymentData, extra2 = signatureData, tag = base64)

/**
 * A check event: the flag as 1 or 0.
 */
internal fun PurchaseEventTracker.iapSdkCheck(pending: Map<String, *>, passed: Boolean, event: String, details: String) =
    eventLogger.trackEvent(event, value1 = if (passed) 1L else 0L, extra1 = details)

/**
 * A billing failure as sk_iap_error (sk_iap_accept_error for "accept"), reported by
 * ReportPurchaseError: cancels, pending and already processed purchases are expected outcomes and
 * are not reported. The text is "[code] message", "[code]" without a message, "[] message" for an
 * unnamed error.
 */
internal suspend fun PurchaseEventTracker.reportPurchaseErrorFlow(error: BillingError, pending: Map<String, *>, status: String, product: String?) =
    ReportPurchaseError(error, this, status, product)()

/** The error code as the error report writes it. */
internal val ErrorCode.code: Int get() = value

/** A purchase event's key: the key and its value joined by an underscore. */
internal fun buildKey(key: String, value: String): String = "${key}_$value"
