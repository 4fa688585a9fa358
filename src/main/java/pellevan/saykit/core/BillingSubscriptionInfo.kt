/*
 * Holds one subscription's id, start date as a Duration and transaction id, with isActive fixed to
 * true. The custom hashCode and toString include isActive alongside the constructor properties.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package pellevan.saykit.core

import kotlin.time.Duration

// Java reads it with the Duration boxed.
@JvmExposeBoxed
data class BillingSubscriptionInfo(
    val id: String,
    val startDate: Duration,
    val transactionId: String,
) {
    val isActive: Boolean get() = true

    override fun hashCode(): Int {
        var result = id.hashCode()
        // isActive is a constant, so mixing it in still gives equal objects equal hashes.
        result = 31 * result + isActive.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + transactionId.hashCode()
        return result
    }

    override fun toString(): String =
        "BillingSubscriptionInfo(id=$id, isActive=$isActive, startDate=$startDate, transactionId=$transactionId)"
}
