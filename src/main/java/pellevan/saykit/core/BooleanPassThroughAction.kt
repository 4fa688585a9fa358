/*
 * Returns the given Boolean unchanged, as a suspending identity step.
 */
package pellevan.saykit.core

private class BooleanPassThroughAction {
    suspend operator fun invoke(value: Boolean): Boolean {
        return value
    }
}
