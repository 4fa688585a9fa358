package pellevan.saykit.core

/** One field of a live-update request's context: whether it is sent. */
interface ContextSetting {
    val isEnabled: Boolean
}
