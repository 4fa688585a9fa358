/*
 * Forwards each load state unchanged to the owner's handleEvent, adding no logic of its own.
 */
package pellevan.saykit.core

private class LoadResultHandlerCoroutine(
    private val owner: AdLoadStateHandler
) {
    suspend fun handle(result: AdLoadState) {
        owner.handleEvent(result)
    }
}
