package pellevan.saykit.core

/**
 * The startup data the SDK asks its server for once per run, and waits for before it goes on.
 */
interface StartupManager {
    fun requestIfNeeded()

    suspend fun awaitLoaded()
}
