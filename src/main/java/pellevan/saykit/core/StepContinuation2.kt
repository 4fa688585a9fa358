/*
 * Suspends until the owner's awaitReady returns, then passes its result on.
 */
package pellevan.saykit.core

internal class StepContinuation2(
    private val owner: MaxMediationInitializer,
) {
    suspend fun invokeSuspend(): Any? = owner.awaitReady()
}
