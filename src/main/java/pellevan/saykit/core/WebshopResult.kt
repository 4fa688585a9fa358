package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * The answer to a web shop session request: WebshopSuccess when the session was made,
 * WebshopFailure (the server's error) when it was refused.
 */
internal sealed interface WebshopResult

/**
 * A web shop session: its id and the URL of the shop page for it.
 */
internal data class WebshopSuccess(
    @SerializedName("session_id")
    val sessionId: String? = null,
    @SerializedName("url")
    val url: String? = null,
) : WebshopResult

/**
 * A refused web shop session, with the server's reason.
 */
internal data class WebshopFailure(
    @SerializedName("error")
    val error: String? = null,
) : WebshopResult
