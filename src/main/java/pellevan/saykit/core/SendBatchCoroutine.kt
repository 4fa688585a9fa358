package pellevan.saykit.core

import http.Url
import pellevan.shared.util.getAsString

/**
 * Posts the batch body to the events endpoint and returns the client's result.
 */
internal suspend fun SendBatchCoroutine(s: AnalyticsEventsSender, batch: LoadParams): Any {
    return s.delegate.identity.postBinary(
        Url.Builder()
            .scheme("https")
            .host("analytics.example")
            .addPathSegment("events-v2")
            .addPathSegment(s.delegate.apiService.key)
            .addQueryParameter("batch_id", batch.batchId).addQueryParameter("ln", batch.length.getAsString())
            .build(),
        batch.format
    )
}
