package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The SayPay answer to an acknowledgement (saypay_ack): result tells whether the purchase was
 * acknowledged; a reply without it reads as not acknowledged.
 */
internal data class AcknowledgeResponse(
    @SerializedName("result")
    val result: Boolean = false,
)
