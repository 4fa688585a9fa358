/*
 * Calls the owner's loadBody with two null arguments and returns its result.
 */
package pellevan.saykit.core

internal class LoadBodyContinuation(
    private val owner: NetworkClient2,
) {
    suspend fun invokeSuspend(): Any? = owner.loadBody(null, null)
}
