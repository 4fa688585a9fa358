/*
 * A suspend invoke that does nothing and returns at once.
 */
package pellevan.saykit.core

class UnitContinuationAction {
    suspend operator fun invoke() {
    }
}
