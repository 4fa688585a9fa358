package pellevan.saykit

interface SayKitOfferwallRewardReceivedCallback {

    /**
     * Receives the offerwall reward payload as a JSON string.
     */
    operator fun invoke(json: String)
}
