/*
 * Builds and sends a request to create a web shop session and turns the reply into a
 * WebshopResult. invoke gathers app, device, language, level and playing-time values from the
 * delegate, serializes them to JSON, encodes that, and sends it through CreateSessionCall to the
 * HTTPS sessions path on the API host. Both success and error bodies become results, while thrown
 * errors are logged and rethrown.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import kotlin.coroutines.cancellation.CancellationException

internal class SayPayApiCreateWebShopSession(
    val api: WebShopApi,
    val externalId: String,
    val context: String,
    val country: String,
) {
    private val actionName = "createWebShopSession"
    suspend fun invoke(): WebshopResult {
        LogUtil.log(api.delegate.logger, "SayPayApi", actionName, "externalId=$externalId, context=$context, country=$country")
        // Cancellation is rethrown; any other error is logged below and then rethrown by getOrThrow()
        val outcome: Result<WebshopResult> = try {
            val appKey = api.delegate.settings.appKey
            val advertisingId = api.delegate.getAdvertisingIdHost().getId()
            val sayKitVersion = api.delegate.sayKitVersion.label
            val timestampS = api.delegate.getTimestamp().value.toString()
            val appVersion = api.delegate.getAppVersionSource().value()
            val timeNowMs = api.delegate.currentDuration.getValue().inWholeMilliseconds
            val idfv = api.delegate.getIdfvSource().value
            val language = api.delegate.getLanguageManager().source.currentLanguage.value
            val level = api.delegate.analyticsStore.levelInfo.level
            val playingTimeTracker = api.delegate.playingTimeTracker
            // Refreshing and reading the total under the tracker's lock stops another thread from
            // changing it between the two steps; the total is then cut to whole milliseconds.
            val playingTime = synchronized(playingTimeTracker) {
                playingTimeTracker.refresh()
                playingTimeTracker.totalTime
            }.inWholeMilliseconds

            val sessionJson = CreateSessionRequest(
                appKey = appKey,
                countryCode = country,
                language = language,
                idfa = advertisingId,
                idfv = idfv,
                sayKitVersion = sayKitVersion,
                appVersion = appVersion,
                timestampS = timeNowMs,
                appSessionId = timestampS,
                externalId = externalId,
                context = context,
                level = level,
                playingTime = playingTime,
            )

            val freeBody = api.delegate.getJson().toJson(sessionJson)

            // Only the encoded form goes into the call; the plain JSON is what gets logged next.
            val encodedRequest = api.delegate.getBase64Manager().encode(freeBody)
            LogUtil.log(api.delegate.logger, "SayPayApi", actionName, "request=$freeBody")

            val url = HttpUrl.Builder()
                .scheme("https")
                .host(api.host)
                .encodedPath("/api/v1/sessions")
                .build()

            val headers = mapOf("x-api-key" to "YOUR_API_KEY")
            val call = CreateSessionCall(
                api = api,
                url = url,
                encodedRequest = encodedRequest,
                headers = headers,
            )

            // The call runs on the delegate's IO dispatcher so its blocking work stays off the
            // caller's thread.
            val result = withContext(api.delegate.coroutineContexts.ioDispatcher.value) {
                call.execute()
            }
            LogUtil.log(api.delegate.logger, "SayPayApi", actionName, "result=$result")

            // An HTTP error reply is not thrown: its body is parsed into a WebshopFailure and
            // returned as a success of this step, so only exceptions such as parse errors reach
            // the failure path.
            Result.success(
                when (result) {
                    is HttpSuccessResult -> {
                        api.delegate.getJson().fromJson(result.responseBody, WebshopSuccess::class.java)
                    }

                    is HttpErrorResult -> {
                        api.delegate.getJson().fromJson(result.responseBody, WebshopFailure::class.java)
                    }
                }
            )
        } catch (e: CancellationException) {
            // Cancellation skips the failure path so the coroutine stops instead of logging it as
            // an error.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // The parsed result is logged here as well as the raw HTTP result above; a failure is
        // logged and then thrown to the caller by getOrThrow.
        return outcome.onSuccess {
            LogUtil.log(api.delegate.logger, "SayPayApi", actionName, "result=$it")
        }.onFailure {
            LogUtil.log(api.delegate.logger, "SayPayApi", actionName, throwable = it)
        }.getOrThrow()
    }
}
