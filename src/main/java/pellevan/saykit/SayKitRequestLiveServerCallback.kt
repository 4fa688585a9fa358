package pellevan.saykit

import pellevan.saykit.core.SayKitError

fun interface SayKitRequestLiveServerCallback {

    /**
     * Receives the live server payload as a JSON string.
     */
    operator fun invoke(json: String)

    /**
     * The live server's answer to this request, as JSON text.
     */
    fun onSuccess(json: String) = invoke(json)

    /**
     * The request got no answer (not sent, or the server failed); the game is given an empty
     * answer unless it handles the error itself.
     */
    fun onError(error: SayKitError) = invoke("")
}
