package pellevan.saykit.core

/**
 * A numeric switch of the config as a boolean: 0 is off, any other value on.
 */
internal fun Int.toBoolean(): Boolean = BooleanFlags.toBoolean(this)
