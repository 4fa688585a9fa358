/*
 * Setting with an enabled flag, optional count and nullable subfield list.
 */
package pellevan.saykit.core

data class Countable<T>(
    override val isEnabled: Boolean = true,
    @JvmField
    val count: Int? = null,
    @JvmField
    val subfields: List<T>?,
) : ContextSetting
