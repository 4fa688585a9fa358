/*
 * Calls the owner's emit with null and returns its result.
 */
package pellevan.saykit.core

internal class EmitContinuation24(
    private val owner: EmitSource,
) {
    suspend fun invokeSuspend(): Any? = owner.emit(null)
}
