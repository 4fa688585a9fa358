package pellevan.saykit.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.saykit.util.NetworkError
import standin.backend.BackendServer

/**
 * Live requests go out in one batch; each callback gets the server's answer to its own request,
 * or the SDK's error when the batch failed.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRequestsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val results = CopyOnWriteArrayList<String>()

    /**
     * Each callback method writes its own pattern, so a result shows which method was called; only
     * onSuccess's plain "tag json" form appears among the expected successes.
     */
    private fun callback(tag: String) = object : SayKitRequestLiveServerCallback {
        override fun invoke(json: String) { results += "$tag invoke $json" }
        override fun onSuccess(json: String) { results += "$tag $json" }
        override fun onError(error: SayKitError) { results += "$tag error ${error.message}" }
    }

    @Test
    fun requestGetsTheServersAnswer() = runBlocking {
        BackendServer.start()
        LiveRequestsManager(TestContainer(context)).request("bonus", "{\"level\":3}", callback("a"))
        assertEquals(listOf("a {\"request\":\"bonus\",\"data\":{\"level\":3},\"app_key\":\"demo\"}"), results)
    }

    @Test
    fun queuedRequestsGoInOneBatch() = runBlocking {
        BackendServer.start()
        val manager = LiveRequestsManager(TestContainer(context))
        // Requests added straight to pendingRequests wait until processQueueLoop drains them, and
        // the list is expected to be empty afterwards.
        manager.pendingRequests += LiveRequest("bonus", "{\"level\":3}", callback("a"))
        manager.pendingRequests += LiveRequest("quests", null, callback("b"))
        manager.processQueueLoop()

        assertEquals(
            listOf(
                "a {\"request\":\"bonus\",\"data\":{\"level\":3},\"app_key\":\"demo\"}",
                "b {\"request\":\"quests\",\"data\":null,\"app_key\":\"demo\"}",
            ),
            results,
        )
        val sent = JsonParser.parseString(BackendServer.received("live.request").last().bodyText()).asJsonObject
        assertEquals(2, sent.getAsJsonArray("requests").size())
        assertEquals(1_700_000_000_000L, sent.get("install_ts").asLong)
        assertEquals(0, manager.pendingRequests.size)
    }

    @Test
    fun unsentRequestsAndServerErrorsReachTheCallbackAsErrors() = runBlocking {
        BackendServer.start()
        val services = TestContainer(context, appKey = "unknown-app")
        val manager = LiveRequestsManager(services)
        // The three refused or failed requests produce the three events checked at the end in a
        // fixed order, so adding a request between these calls changes that list.
        manager.request(" ", null, callback("blank"))
        // With disable_live_request set to 1 nothing is posted; the count below checks that no
        // body carrying this app key reached the backend up to this point.
        services.runtime.disable_live_request = 1
        manager.request("bonus", null, callback("disabled"))
        assertEquals(0, BackendServer.received("live.request").count { it.bodyText().contains("unknown-app") })

        services.runtime.disable_live_request = 0
        manager.request("bonus", null, callback("unknown app"))
        assertEquals(
            listOf("blank", "disabled", "unknown app").map { "$it error Request wasn't sent" },
            results,
        )
        // services.events lists event names in the order they were logged across all three calls.
        assertEquals(listOf("sk_exception", "sk_live_request", "sk_exception"), services.events)
        assertTrue(services.errors.single() is NetworkError)
    }
}
