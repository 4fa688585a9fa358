/*
 * Sends one Unit on the manager's update signal and returns once emit completes.
 */
package pellevan.saykit.core

private class EmitSignalCoroutine(
    private val appContext: LiveUpdatesManager
) {
    suspend fun emitSignal(): Unit =
        appContext.updateSignal.emit(Unit)

}
