package pellevan.saykit

interface SayKitRequestLiveServerCallback {

    /**
     * Receives the live server payload as a JSON string.
     */
    operator fun invoke(json: String)
}
