/*
 * Running it only awaits the initializer's loadRemoteConfig.
 */
package pellevan.saykit.core

internal class ShutdownAction(private val service: Initializer) {

    suspend fun run() {
        service.loadRemoteConfig()
    }
}
