/*
 * Suspends while the initializer's feedback store runs its initialize step.
 */
package pellevan.saykit.core

internal class WalletObserveSuspend(private val owner: Initializer) {
  suspend fun run() {
    owner.services.feedbackStore.initialize()
  }
}
