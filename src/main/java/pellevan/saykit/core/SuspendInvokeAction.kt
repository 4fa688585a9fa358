/*
 * Exposes the store's initVersions call as a suspending invokable action.
 */
package pellevan.saykit.core

internal class SuspendInvokeAction(private val store: Initializer) {
    suspend operator fun invoke() {
        store.initVersions()
    }
}
