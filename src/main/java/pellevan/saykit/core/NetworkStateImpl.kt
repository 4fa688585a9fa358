package pellevan.saykit.core

import okhttp3.HttpUrl

/**
 * Posts through the SDK's network client and hands network failures to the crash reporter.
 */
class NetworkStateImpl(
    private val networkClient: NetworkClient,
    private val errorReporter: ErrorReporter,
) : NetworkState {
    override suspend fun fetchPost(url: HttpUrl, json: String): String? =
        networkClient.postJson(url, null, json).use { it.readUtf8() }

    override fun reportException(throwable: Throwable) = errorReporter.reportException(throwable)
}
