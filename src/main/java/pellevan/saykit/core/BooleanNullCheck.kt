/*
 * Returns true when the wrapped Boolean is non-null, whatever its value.
 */
package pellevan.saykit.core

class BooleanNullCheck(
    private val value: Boolean?,
) {
    operator fun invoke(): Boolean = value != null
}
