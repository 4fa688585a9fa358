package pellevan.saykit.core

/** True when a remote config flag (an int, 1 for on) is on. */
internal fun isTrue(value: Int): Boolean = BooleanFlags.isTrue(value)
