package pellevan.saykit.core

/**
 * Set by HandlePushIntent when the game's activity was started from a push message: handled turns
 * true and extra keeps the message's "extra" string (null when it has none).
 */
class PushIntentRecordImpl : PushIntentRecord {
    @Volatile
    var handled: Boolean = false

    @Volatile
    var extra: String? = null
}
