package pellevan.saykit.core

/**
 * A numeric switch of the remote config is on for any value but 0.
 */
internal fun Int.isTrue(): Boolean = BooleanFlags.isEnabled(this)
