/*
 * Sends HTTP POST requests with JSON or binary bodies through OkHttp clients obtained from the
 * delegated dependencies. Every public call builds a Request and passes it to
 * loadWithAdBlockFallback, which picks a client from a remote-config flag, the host and the ad
 * block detector's status, and may retry once on the bypass client after a failure. Results come
 * back as a raw body source, an HttpResponse wrapper, or an HttpSuccessResult/HttpErrorResult
 * pair, depending on the method. Where the response is not read here, its body source is handed
 * back open, so consuming and closing it falls to the caller.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.isNotEmpty

internal class NetworkClientImpl(
    dependencies: NetworkClientDependencies,
) : NetworkClient, NetworkClientDependencies by dependencies {

    override suspend fun postJson(
        url: HttpUrl,
        timeout: Duration?,
        json: String?,
    ): BufferedSource {
        // A null json sends an empty body rather than failing, so callers can post without
        // content.
        val body = json?.toRequestBody(CONTENT_TYPE_JSON.toMediaType()) ?: EMPTY_BODY
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        return request.loadBody(timeout)
    }

    override suspend fun postJsonResponse(
        url: HttpUrl,
        json: String,
        timeout: Duration?,
    ): HttpResponse {
        val body = CONTENT_TYPE_JSON_UTF8.toMediaType().let { json.toRequestBody(it) }
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        val response = request.loadWithAdBlockFallback(timeout)
        return HttpResponse(
            isSuccessful = response.isSuccessful,
            code = response.code,
            message = response.message,
            headers = response.headers.toList(),
            body = response.body.source(),
        )
    }

    override suspend fun postBinary(
        url: HttpUrl,
        payload: Buffer,
    ): HttpResponse {
        // Reading the byte string consumes the okio Buffer, so the payload is empty after this
        // call.
        val body = payload.readByteString().toRequestBody(CONTENT_TYPE_APPLICATION_OCTET_STREAM.toMediaType())
        val request = Request.Builder()
            .url(url)
            .post(body)
            .build()

        // A null timeout keeps the chosen client's own configured timeouts.
        val response = request.loadWithAdBlockFallback(null)
        return HttpResponse(
            isSuccessful = response.isSuccessful,
            code = response.code,
            message = response.message,
            headers = response.headers.toList(),
            body = response.body.source(),
        )
    }

    suspend fun postJsonWithHeaders(
        url: HttpUrl,
        json: String,
        timeout: Duration?,
        headers: Map<String, String>?,
    ): Any {
        val body = json.toRequestBody(CONTENT_TYPE_JSON.toMediaType())
        val requestBuilder = Request.Builder()
            .url(url)
            .post(body)
        // addHeader appends instead of replacing, so these values sit beside any headers OkHttp
        // adds itself.
        headers?.forEach { (key, value) ->
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()

        val response = request.loadWithAdBlockFallback(timeout)
        // A failed status becomes an HttpErrorResult when the body can be read, and is thrown as a
        // NetworkError only when it cannot.
        if (!response.isSuccessful) {
            val responseBody = response.readBody()
            response.closeQuietly()
            val exception = NetworkError("code=${response.code}, message=${response.message}")
            if (responseBody != null) {
                return HttpErrorResult(
                    responseBody = responseBody,
                    exception = exception,
                )
            } else {
                throw exception
            }
        }

        // The response is closed even when reading fails, and before the result is checked, so no
        // connection is left open on either path.
        val responseBody = try {
            response.body.source().readAllString()
        } finally {
            response.closeQuietly()
        }
        if (responseBody != null) {
            return HttpSuccessResult(
                responseBody = responseBody,
                statusCode = response.code,
            )
        } else {
            throw NetworkError("Response body is null")
        }
    }

    /**
     * Returns the open body source on success; on failure, reads the body and closes the response
     * before throwing.
     */
    private suspend fun Request.loadBody(timeout: Duration?): BufferedSource {
        val response = loadWithAdBlockFallback(timeout)

        if (response.isSuccessful) {
            return response.body.source()
        }

        val errorMessage = try {
            // For a 404 with message "Not Found" and body "{}", this yields "code=404, message=Not
            // Found, body={}"; empty parts are left out.
            buildString {
                append("code=${response.code}")
                if (response.message.isNotEmpty()) append(", message=${response.message}")
                val body = response.body.source().readUtf8()
                if (body.isNotEmpty()) append(", body=$body")
            }
        } finally {
            response.closeQuietly()
        }
        throw NetworkError(errorMessage)
    }

    // Chooses between the main and the ad block bypass client, depending on the ad block detector.
    private suspend fun Request.loadWithAdBlockFallback(timeout: Duration?): Response {
        val adBlockDetector = getAdBlockDetector()
        val url = url
        val host = url.host
        // The cast requires the detector to be an AdBlockDetectorImpl, since the remote config is
        // reached through its dependencies.
        val remoteConfig = (adBlockDetector as AdBlockDetectorImpl).dependencies.getRemoteConfig()

        // Detector logic applies only when the flag is on and the host ends with ".pellevan.io";
        // "api.pellevan.io" qualifies, while "pellevan.io" itself does not because of the leading
        // dot.
        if (!isFlagEnabled(remoteConfig.sdkConfig.runtime.ad_block_detector_enabled) ||
            !host.endsWith(".pellevan.io")
        ) {
            LogUtil.log(getLogger(), TAG, "loadResponse", "Skip detector's logic. Performing request using main client ($url)")
            return executeWithTimeout(
                client = getMainDispatcher(),
                timeout = timeout,
            )
        } else {
            when (getAdBlockDetector().getStatus()) {
                AdBlockMode.AdBlock -> {
                    LogUtil.log(getLogger(), TAG, "loadResponse", "Performing request using ad block bypass client ($url)")
                    return executeWithTimeout(
                        client = getIoDispatcher(),
                        timeout = timeout,
                    )
                }

                AdBlockMode.Normal -> {
                    try {
                        LogUtil.log(getLogger(), TAG, "loadResponse", "Performing request using main client ($url)")
                        return executeWithTimeout(
                            client = getMainDispatcher(),
                            timeout = timeout,
                        )
                    } catch (e: Throwable) {
                        // A failure on the main client asks the detector to recheck this host with
                        // the caught error, and its answer decides whether to retry.
                        val detectorStatus = getAdBlockDetector()
                            .scheduleCheck(
                                host = host,
                                exception = e,
                            )

                        // Only an AdBlock verdict triggers a single retry on the bypass client;
                        // any other status rethrows the original error.
                        if (detectorStatus == AdBlockMode.AdBlock) {
                            LogUtil.log(getLogger(), TAG, "loadResponse", "Retrying request using ad block bypass client ($url)")
                            return executeWithTimeout(
                                client = getIoDispatcher(),
                                timeout = timeout,
                            )
                        }
                        throw e
                    }
                }
            }
        }
    }

    private fun Request.executeWithTimeout(
        client: OkHttpClient,
        timeout: Duration?,
    ): Response {
        // A 5-second timeout gives 5000 ms; if the client's call timeout is already 5000 the
        // client is reused, otherwise a copy is built with all four timeouts set to that value.
        val patchedClient = if (timeout != null && timeout.inWholeMilliseconds.toInt() != client.callTimeoutMillis) {
            client.newBuilder()
                .callTimeout(timeout)
                .connectTimeout(timeout)
                .readTimeout(timeout)
                .writeTimeout(timeout)
                .build()
        } else {
            client
        }
        // execute() blocks the current thread until the response headers arrive or a timeout
        // fires.
        return patchedClient.newCall(this).execute()
    }

    private suspend fun Response.readBody(): String? {
        // Returns null when the body cannot be read, but rethrows cancellation so coroutine
        // cancellation still propagates.
        return try {
            body.source().readAllString()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
    }

    private fun Response.closeQuietly() {
        try {
            close()
        } catch (e: Throwable) {
            /* ignore */
        }
    }

    private companion object {
        const val TAG = "NetworkClient"
        const val CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream"
        const val CONTENT_TYPE_JSON = "application/json"
        const val CONTENT_TYPE_JSON_UTF8 = "application/json; charset=utf-8"
        val EMPTY_BODY = RequestBody.EMPTY
    }
}
