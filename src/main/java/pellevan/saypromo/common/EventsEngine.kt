/*
 * Queues tracking URLs and sends them one at a time in the background through
 * downloadManager.empty. track appends to a LinkedList from any thread, and a loop launched when
 * the object is created removes entries in FIFO order. Both methods that touch the list are
 * @Synchronized on the same instance.
 */
package pellevan.saypromo.common

import java.util.LinkedList
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import pellevan.saypromo.manager.DownloadManager
import pellevan.shared.util.ignoreErrorCoroutineContext
import pellevan.shared.util.throwIfCancel

private val TIMEOUT = 1.seconds

internal fun EventsEngine(
    dependencies: EventsEngine.Dependencies,
): EventsEngine = object : EventsEngine, EventsEngine.Dependencies by dependencies {
    private val httpUrls: LinkedList<HttpUrl> = LinkedList<HttpUrl>()

    init {
        coroutineScope.launch(
            context = coroutineContexts.work + ignoreErrorCoroutineContext,
        ) {
            // send queued urls one by one, wait while the queue is empty
            while (true) {
                val nextHttpUrl = getNextHttpUrl()

                if (nextHttpUrl != null) {
                    send(httpUrl = nextHttpUrl)
                } else {
                    // When the queue is empty the loop sleeps one second, so a URL tracked just
                    // then can wait up to a second.
                    delay(TIMEOUT)
                }
            }
        }
    }

    @Synchronized
    private fun getNextHttpUrl(): HttpUrl? = httpUrls.removeFirstOrNull()

    private suspend fun send(httpUrl: HttpUrl) {
        try {
            downloadManager.empty(httpUrl)
        } catch (error: Throwable) {
            // Any failure not rethrown by throwIfCancel is dropped, and that URL is not queued
            // again.
            error.throwIfCancel()
        }
    }

    @Synchronized
    override fun track(httpUrl: HttpUrl) {
        httpUrls.add(httpUrl)
    }
}
