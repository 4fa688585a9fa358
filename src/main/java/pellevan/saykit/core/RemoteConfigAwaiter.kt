/*
 * Loads the remote config, then throws IllegalStateException if it is still not initialized
 * afterwards.
 */
package pellevan.saykit.core

internal object RemoteConfigAwaiter {
    
    suspend fun await() {
        RemoteConfigManager.loadConfig()
        check(RemoteConfigManager.initialized) { "Remote config has not been initialized" }
    }
    
}
