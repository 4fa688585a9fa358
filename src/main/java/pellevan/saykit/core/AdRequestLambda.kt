/*
 * Wraps one ad HTTP request as a suspend function that a coroutine runner can invoke. It sends the
 * URL through the data source's HTTP requester with defaultRequestTimeout and the optional path
 * segment, then suspends in awaitResult until the call yields its value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl

class AdRequestLambda(
    val dataSource: LiveRequestsManager,
    val request: HttpUrl,
    val pathSegment: String?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val call = dataSource.dependencies.getHttpRequester().send(request, defaultRequestTimeout, pathSegment)
        return awaitResult(call)
    }
}
