package pellevan.saykit.core

/**
 * The purchase tracker's calls under the names its suspend pieces use; each ends in the calls of
 * PurchaseEventCalls (texts in the event's extra, extra2).
 */

/**
 * The event logger, read as a property.
 */
internal val PurchaseLogger.getEventLogger: EventLogger get() = getEventLogger()

/**
 * An event with one text (such as a purchase id) as its extra.
 */
internal fun EventLogger.logEvent(name: String, extra: String?) = trackEvent(name, extra1 = extra)

/**
 * The SDK purchase check: whether the SDK rules passed (1 or 0), the device id and the purchase.
 */
internal fun EventLogger.trackEvent(type: String, sdk_rules_pass: Long, public_device_id: String?, purchase_id: String?) =
    trackEvent(type, value1 = sdk_rules_pass, extra1 = public_device_id, extra2 = purchase_id)

/**
 * An error event: the error text as the event's message.
 */
internal fun AnalyticsEvents.logEvent(name: String, errorMessage: String?) = logEvent(name, message = errorMessage)
