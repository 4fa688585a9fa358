package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl
import okio.BufferedSource

/** The SDK's network client (the container's). */
internal val provideNetworkClient: Any get() = ServiceLocator.container.value.networkClient

/**
 * Posts json to url and returns the open body of a successful answer (postJson); any other status
 * throws NetworkError.
 */
internal suspend fun NetworkClient.executeRequest(url: HttpUrl, timeout: Duration, json: String): BufferedSource =
    postJson(url, timeout, json)
