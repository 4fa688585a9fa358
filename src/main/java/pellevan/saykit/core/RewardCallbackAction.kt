package pellevan.saykit.core

/**
 * Hands a reward's JSON to the game's reward callback, if one is set; a null JSON is only logged.
 */
internal class RewardCallbackAction(
    private val manager: OfferwallManager,
    private val json: String?,
    private val log: String,
) {
    fun run() {
        val callback = manager.rewardCallback
        if (callback == null || json == null) {
            manager.logger.logWarning("$log: no callback or no reward")
            return
        }
        callback(json)
    }
}
