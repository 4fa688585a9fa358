/*
 * Sends a batch of analytics events on the network dispatcher and turns the reply into a
 * SendResult. A body of "ok" means success, "off" means disabled, and any other body, a failed
 * response or a thrown error becomes a NetworkError result. Only cancellation is allowed to
 * escape.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import pellevan.saykit.util.NetworkError

internal class AnalyticsEventsSender(
    val delegate: SenderDependencies,
) : EventsSender, SenderDependencies by delegate {

    override suspend fun sendEvents(events: LoadParams): SendResult {
        LogUtil.log(logger, "AnalyticsEventsSender", "sendEvents", "events=${events.networkList}")

        return try {
            val apiResponse = withContext(coroutineContexts.networkDispatcher) {
                SendBatchCoroutine(this@AnalyticsEventsSender, events)
            }

            // Failed responses are not read; a null body also leads to the throw below.
            val responseBody = if (apiResponse.isSuccessful) {
                apiResponse.body?.readUtf8()
            } else {
                null
            }

            LogUtil.log(logger, "AnalyticsEventsSender", "sendEvents", "response=${responseBody ?: apiResponse.message}")

            // Throws inside the try, so the catch below turns it into a NetworkError result with
            // the response code.
            responseBody ?: throw NetworkError("code=${apiResponse.code}, message=${apiResponse.message}")

            // The match ignores case, so "OK" and "Off" also count.
            when (responseBody.lowercase()) {
                "ok" -> {
                    SendResult.Success
                }

                "off" -> {
                    SendResult.Disabled
                }

                else -> {
                    SendResult.NetworkError(NetworkError("Invalid response body: $responseBody"))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            LogUtil.log(logger, "AnalyticsEventsSender", "sendEvents", throwable = throwable)
            SendResult.NetworkError(throwable)
        }
    }

}
