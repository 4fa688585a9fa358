package pellevan.saykit.core

/**
 * Builds the custom data a banner request carries (the impression's payload), from the request's
 * id; null when there is nothing to send.
 */
fun interface BannerPayloadBuilder {
    fun buildPayload(requestId: String?): String?
}
