/*
 * Delegates to fillAttributionFields with a null argument and returns its result.
 */
package pellevan.saykit.core

internal suspend fun AttributionContinuation(ap : AttributionPayloadBuilder): Any? {
    return ap.fillAttributionFields(null)
}
