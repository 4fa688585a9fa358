/*
 * Suspends while feeding every event of the source's flow into the adapter's eventChannel
 * collector.
 */
package pellevan.saykit.core

internal class FlowCollectionCoroutine(
    private val source: AdHandle,
    private val sink: PostBiddingLoaderAdapter
) {
    suspend fun run() {
        source.events().collect(sink.eventChannel)
    }
}
