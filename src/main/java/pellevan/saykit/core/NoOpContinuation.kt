/*
 * Suspending run that does nothing and returns at once.
 */
package pellevan.saykit.core

class NoOpContinuation {
    suspend fun run() {
    }
}
