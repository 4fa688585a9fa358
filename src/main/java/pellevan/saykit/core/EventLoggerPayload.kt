package pellevan.saykit.core

/**
 * An event whose text is a JSON payload (such as iap_saypay): a system event, kept or dropped by
 * the analytics level unless skipEventStoreFilter.
 */
fun EventLogger.logEvent(name: String, payload: String, skipEventStoreFilter: Boolean = false) {
    // As trackEvent (mask 62), but bit 4 left clear when the store's filter is skipped.
    val mask = if (skipEventStoreFilter) 58 else 62
    EventLogger.logEvent(this, name, null, skipEventStoreFilter, null, null, null, 0L, 0L, 0L, payload, null, null, mask)
}
