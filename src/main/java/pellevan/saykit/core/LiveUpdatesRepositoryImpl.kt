package pellevan.saykit.core

import okhttp3.HttpUrl
import okhttp3.Request
import pellevan.saykit.util.NetworkError
import java.util.zip.GZIPInputStream

/** The live updates' repository: BoundSource keeps the state in its file and asks the server. */
internal typealias LiveUpdatesRepositoryImpl = BoundSource

internal val BoundSource.deps: LiveUpdatesRepositoryDeps get() = this

internal fun BoundSource.logError(message: String, error: Throwable) = reportError(message, error)

/** Stores the state's JSON. */
internal suspend fun BoundSource.writeData(data: String) = writeToFile(data)

/** Asks the server for the updates of the request's kind; null when the request or its answer failed. */
internal suspend fun BoundSource.fetch(request: LiveUpdatesRequest): LiveUpdatesResponse? = loadResponse(request)

/**
 * GETs the url and returns the answer's text, unpacked when gzip was asked for. An answer that is
 * not a success throws NetworkError.
 */
internal fun BoundSource.loadFromNetwork(gzip: Boolean, request: LiveUpdatesRequest, url: HttpUrl): String =
    httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw NetworkError("[LiveUpdates] kind=${request.kind} code=${response.code}")
        if (gzip) GZIPInputStream(response.body.byteStream()).bufferedReader().use { it.readText() } else response.body.string()
    }

/** The directory the SDK keeps its data in. */
internal val SayKitDirectory.dataDirectory get() = dir

internal val JsonSerializer.gson get() = dependencies.gson

/** The remote config in force. */
internal val RemoteConfigManager.instance: RemoteConfigData get() = currentConfig

/** Whether a request context asks for a gzip answer. */
internal val LiveUpdatesContext.gzipEnabled: Boolean get() = gzip

/** The context's extra query parameters. */
internal val LiveUpdatesContext.queryParameters: Map<String, String>? get() = urlParams

/** The context's body, sent with the request's events. */
internal val LiveUpdatesContext.tag: String? get() = body

/** An event with two texts: where it happened and the error. */
internal fun EventLogger.track(name: String, details: String?, error: String?) =
    EventLogger.log(this, name, 0, 0, 0, details, error, 2 or 16 or 32 or 64)

/** A failed request's event. */
internal fun logRequestError(analytics: EventLogger, action: String, url: String, body: String?, error: String?) =
    LogEvents.logDebug(analytics, action, url, body, error)

/** A request's answer as an event. */
internal fun logJson(analytics: EventLogger, action: String, url: String, body: String?, response: String) =
    LogEvents.logJson(analytics, action, url, body, response)

/** An event with up to two texts. */
internal fun EventsTracker.trackEvent(name: String, param1: String? = null, param2: String? = null) = track(name, param1, param2)
