package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

class AdRequestLambda(
    val dataSource: LiveRequestsManager,
    val request: kf.y_2,
    val pathSegment: String?
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The request uses defaultRequestTimeout; pathSegment may be null. awaitResult suspends
        // until the call finishes.
        val call = dataSource.dependencies.getHttpRequester().send(request, defaultRequestTimeout, pathSegment)
        return awaitResult(call)
    }
}
