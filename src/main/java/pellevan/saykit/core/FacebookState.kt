package pellevan.saykit.core

/**
 * Whether the Facebook SDK has been activated for this run (the start sets it once Facebook is
 * pinged).
 */
object FacebookState {
    @Volatile
    var activated = false
}
