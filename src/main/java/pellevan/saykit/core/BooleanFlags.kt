package pellevan.saykit.core

/**
 * Numeric flags from the remote config and the preferences: 0 is off, any other value on.
 */
object BooleanFlags {
    @JvmStatic
    fun isEnabled(value: Int): Boolean = value != 0

    @JvmStatic
    fun toBoolean(value: Int): Boolean = isEnabled(value)

    @JvmStatic
    fun isTrue(value: Int): Boolean = isEnabled(value)
}
