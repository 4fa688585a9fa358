/*
 * Performs GET requests with OkHttp and maps their outcome to SayPromoThrowable cases. load builds
 * the request and hands it to execute, which runs it blocking inside a cancellable coroutine. load
 * then either returns the open body of a 2xx answer or closes the response and throws. The caller
 * owns the returned source and must close it.
 */
package pellevan.saypromo.platform

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.checkIsActive

/**
 * GET requests through the module's OkHttp client.
 */
interface NetworkClient {
    interface Dependencies {
        val okHttpClient: OkHttpClient
    }

    /**
     * The open body of a 2xx answer; other codes throw SayPromoThrowable.Server and a failed call
     * SayPromoThrowable.NoInternet.
     */
    suspend fun load(url: HttpUrl): BufferedSource
}

internal fun NetworkClient(dependencies: NetworkClient.Dependencies): NetworkClient =
    object : NetworkClient, NetworkClient.Dependencies by dependencies {
        override suspend fun load(url: HttpUrl): BufferedSource {
            checkIsActive()

            val request =
                Request.Builder()
                    .get()
                    .url(url)
                    .build()

            val response = execute(request)
            if (response.code in 200..299) {
                return response.body.source()
            } else {
                // For a 404 answer with message Not Found, this reads Code: 404, message: Not
                // Found.
                val message = "Code: ${response.code}, message: ${response.message}"
                // Errors from closing are ignored, so the Server throwable still reaches the
                // caller.
                try {
                    response.close()
                } catch (_: Throwable) {
                }
                throw SayPromoThrowable.Server(message)
            }
        }

        private suspend fun execute(request: Request): Response {
            val call = okHttpClient.newCall(request)
            // Cancels the call when the caller's Job completes, whether normally or by
            // cancellation. With no Job in the context, nothing is registered.
            coroutineContext[Job]?.invokeOnCompletion { call.cancel() }

            // call.execute blocks this thread. A cancellation from elsewhere cancels the call,
            // which makes execute throw, and the cancelled continuation is then left unresumed.
            return suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation {
                    call.cancel()
                }
                try {
                    val response = call.execute()
                    continuation.resume(response)
                } catch (e: Throwable) {
                    if (!continuation.isCancelled) {
                        continuation.resumeWithException(
                            SayPromoThrowable.NoInternet("url: ${request.url}, error: ${ThrowableKt.getAsFormattedMessage(e)}", e),
                        )
                    }
                }
            }
        }
    }
