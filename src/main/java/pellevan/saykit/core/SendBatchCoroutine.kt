package pellevan.saykit.core

import okhttp3.HttpUrl
import pellevan.shared.util.asString

/**
 * Posts the batch body to the events endpoint and returns the client's result.
 */
internal suspend fun SendBatchCoroutine(s: AnalyticsEventsSender, batch: LoadParams): HttpResponse {
    return s.delegate.identity.postBinary(
        HttpUrl.Builder()
            .scheme("https")
            .host("analytics.example")
            .addPathSegment("events-v2")
            .addPathSegment(s.delegate.apiService.key)
            .addQueryParameter("batch_id", batch.placementId).addQueryParameter("ln", batch.timestamp.asString)
            .build(),
        batch.format
    )
}
