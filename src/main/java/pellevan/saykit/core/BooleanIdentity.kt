/*
 * Suspending function that returns its boolean argument unchanged, usable as a pass-through
 * predicate.
 */
package pellevan.saykit.core

internal class BooleanIdentity {
    suspend fun invoke(value: Boolean): Boolean {
        return value
    }
}
