package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import pellevan.saykit.util.NetworkError

internal class AnalyticsEventsSender(
    private val delegate: SenderDependencies,
) : EventsSender, SenderDependencies by delegate {

    override suspend fun sendEvents(events: LoadParams): SendResult {
        logger.logEvents("AnalyticsEventsSender", "sendEvents", "events=${events.networkList}")

        return try {
            val apiResponse = withContext(coroutineContexts.networkDispatcher) {
                apiService.sendBatch(events)
            }

            // The body is read only on success. A failed call or a null body throws NetworkError,
            // which the catch below turns into a result.
            val responseBody = if (apiResponse.success) {
                apiResponse.body?.string()
            } else {
                null
            }

            logger.logEvents("AnalyticsEventsSender", "sendEvents", "response=${responseBody ?: apiResponse.message}")

            responseBody ?: throw NetworkError("code=${apiResponse.code}, message=${apiResponse.message}")

            // The comparison ignores case, so "OK" counts as success.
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
            logger.logEvents("AnalyticsEventsSender", "sendEvents", throwable = throwable)
            SendResult.NetworkError(throwable)
        }
    }

}
