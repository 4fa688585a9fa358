package pellevan.saykit.core

/**
 * subfields has no default, so callers must pass it, even as null.
 */
data class Countable<T>(
    override val isEnabled: Boolean = true,
    val count: Int? = null,
    val subfields: List<T>?,
) : ContextSetting
