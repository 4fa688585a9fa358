/*
 * Gson request body whose three string fields serialize under snake_case keys and default to
 * emptyString when not given.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName
import pellevan.shared.util.emptyString

internal data class AcknowledgementRequest(
    @SerializedName("product_id")
    val productId: String = emptyString,
    @SerializedName("attempt_id")
    val attemptId: String = emptyString,
    @SerializedName("tx_id")
    val transactionId: String = emptyString,
)
