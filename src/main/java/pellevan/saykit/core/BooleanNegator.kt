/*
 * Suspend function object that returns the logical negation of its input.
 */
package pellevan.saykit.core

internal class BooleanNegator : suspend (Boolean) -> Boolean {

    override suspend fun invoke(data: Boolean): Boolean {
        return !data
    }
}
