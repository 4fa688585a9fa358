/*
 * Sends an encoded device key to a request API, making up to three attempts, and then reports the
 * outcome. This runs in a coroutine that start launches only when a remote config flag is set. The
 * key joins the app key, device id and version with slashes and is base64-encoded, and the same
 * key goes to both send and report. sendWithRetry returns either the response or the last error,
 * with the attempt count, and reportResult packs that into a small JSON object.
 */
package pellevan.saykit.core

import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.gson.JsonObject
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import pellevan.shared.util.emptyString

class RetryingReporter(
    dependencies: SayKitDependencies
) : GusarReporter,
    ReporterDependencies by dependencies {


    fun start() {

        // Nothing is launched unless the remote config runtime flag passes isTrue.
        if (isTrue(RemoteConfigState.current.runtime.gusar_enabled)) {

            scope().launch {

                val key = encodeKey()

                val result = sendWithRetry(key)

                reportResult(
                    key = key,
                    response = result.response,
                    error = result.error,
                    attempts = result.attempts
                )

            }
        }
    }

    suspend fun encodeKey(): String {

        val k =
            "${appInfo().appKey}/${deviceInfo().deviceId}/${versionInfo().version}"

        return base64Manager().encode(k)
    }

    suspend fun sendWithRetry(key: String): RequestResult {

        val tag = "request"
        var lastError: Throwable? = null
        var reported = false
        var attempt = 0

        while (attempt < 3) {

            attempt++

            val response = try {
                Result.success(requestApi().send(key))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            if (response.isSuccess) {
                logger().log("Debug9", tag, "success on attempt $attempt")
                return RequestResult(response = response.getOrThrow(), attempts = attempt)
            }

            val error = response.exceptionOrNull()!!
            logger().log("Debug9", tag, "attempt $attempt failed: ${error.message}", error)

            // Only the first failure is reported
            if (!reported) {
                // The failure is tracked on the io context.
                withContext(getCoroutineContexts().io.value) {
                    eventTracker().trackFailure(attempt, error)
                }
                reported = true
            }
            lastError = error

            // Network errors and StandardIntegrityException code -3 wait for connectivity instead of a fixed delay.
            val waitForNetwork = isNetworkError(error) || (error as? StandardIntegrityException)?.errorCode == -3
            if (!waitForNetwork) {
                val code = (error as? StandardIntegrityException)?.errorCode
                // Any error that does not wait for the network and lacks one of these integrity
                // codes ends the loop at once, with no further attempts.
                if (code != -3 && code != -8 && code != -12 && code != -18 && code != -100 && code != -9) {
                    break
                }
            }

            // There is no wait after the third attempt, so the loop ends and returns the last
            // error.
            if (attempt < 3) {
                // The network wait allows 30 seconds after attempt 1 and five minutes after
                // attempt 2, and a timeout ends the retries. Otherwise the backoff waits 2000 ms
                // after attempt 1 and 4000 ms after attempt 2.
                if (waitForNetwork) {
                    val timeout =
                        when (attempt) {
                            1 -> {
                                30.seconds
                            }

                            else -> {
                                5.minutes
                            }
                        }

                    withTimeoutOrNull(timeout) {
                        networkMonitor().awaitAvailable()
                    } ?: break
                } else {
                    // Exponential backoff starting at 2 seconds
                    delay((1L shl (attempt - 1)) * 2000L)
                }
            }
        }

        // This is reached after a break or after three failures, and only the last error and the
        // attempt count are set.
        return RequestResult(error = lastError, attempts = attempt)
    }



    suspend fun reportResult(key: String, response: String?, error: Throwable?, attempts: Int) {

        val json = JsonObject().apply {

            // The JSON holds h for the response, e for the exception class name, m for its message
            // or an empty string, and a for the attempt count. h, e and m are left out when they
            // are absent.
            response?.let { addProperty("h", it) }

            error?.let {
                addProperty("e", it.javaClass.simpleName)
                addProperty("m", it.message ?: emptyString)
            }

            addProperty("a", attempts)
        }

        // The report call runs on the io context.
        withContext(getCoroutineContexts().io.value) {

            requestApi().report(key, json)
        }
    }



}
