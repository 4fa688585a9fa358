/*
 * Holds a mutable flag that the suspending invoke returns as is, with no suspension point.
 */
package pellevan.saykit.core

class BooleanCoroutine {
    var value: Boolean = false

    suspend operator fun invoke() : Boolean {
        return value
    }
}
