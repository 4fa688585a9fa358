package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl

private suspend fun fetchRemoteConfigCoroutine(
    contentType: HttpUrl,
    timeout: Duration,
    url: String
): String {
    // The cast throws ClassCastException if the provider is another type.
    val client = provideNetworkClient as NetworkClient
    val credentials = client.executeRequest(contentType, timeout, url)
    return SourceReader.readAllString(credentials)
}
