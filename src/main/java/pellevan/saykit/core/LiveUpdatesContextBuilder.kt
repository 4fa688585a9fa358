package pellevan.saykit.core

/**
 * The live updates' request context from the settings the last answer carried (config.settings):
 * the kind's gzip flag, else the common one, else none. An answer without settings keeps the
 * earlier ones.
 */
internal class LiveUpdatesContextBuilder : LiveUpdatesRemoteConfig {
    @Volatile
    private var settings: LiveUpdatesContextSettings? = null

    override suspend fun createContext(kind: String): LiveUpdatesContext {
        val settings = settings
        val gzip = settings?.kinds?.get(kind)?.gzipEnabled ?: settings?.gzipEnabled ?: false
        return LiveUpdatesContext(gzip = gzip, body = null, urlParams = null)
    }

    override suspend fun handleResponse(response: LiveUpdatesResponse) {
        response.config?.settings?.let { settings = it }
    }
}
