/*
 * Checks the support page's address and how the page opens. The URL factory percent-encodes the
 * token, and the backend gets it back decoded. The opener, started from the tracked game activity,
 * starts SupportPageActivity with the request id and the extra. The page's view model builds the
 * address from the saved request id.
 */
package pellevan.saykit.core

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pellevan.saykit.feature.support_page.SupportPageActivity
import standin.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class SupportPageTest {
    @Test
    fun supportPageOpensWithItsTokenParameter() {
        BackendServer.start()
        BackendServer.reset()
        val factory = SupportPageUrlFactory(dependencies<DependencyContainer>("getLogger" to AndroidLogger()))
        // The token is percent-encoded, so its & and = stay inside the one parameter.
        val url = factory.createUrl("p1&x=<y>")
        // & becomes %26, = becomes %3D, < becomes %3C and > becomes %3E, so the whole input stays
        // one token value.
        assertEquals("https://support.example/gamesupport?token=p1%26x%3D%3Cy%3E", url)

        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            assertEquals(200, response.code)
            // The page shows the token HTML-escaped.
            assertTrue(response.body.string().contains("p1&amp;x=&lt;y&gt;"))
        }
        // The server decodes the parameter back to the exact input.
        assertEquals(listOf("p1&x=<y>"), BackendServer.received("support.page").map { it.param("token") })
    }

    /**
     * Runs up to 200 rounds of 10 ms, idling the main looper each time so that work posted to it
     * runs, and fails naming what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun openSupportPageStartsThePageForItsRequestAndThePageAsksForIt() {
        ServiceLocator.setApplication(ApplicationProvider.getApplicationContext<Application>())
        val game = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Makes the created activity the game's current one, so the opener starts the page from
        // it.
        ServiceLocator.container.value.gameActivityTracker.handleResume(game)

        // As SayKit.openSupportPage runs it.
        val opener = ServiceLocator.supportPageOpener.value as SupportDelegate
        val job = opener.delegate.coroutineScope().launch {
            SupportPageOpenCoroutine(opener, {}, "req-1", "order 7")()
        }
        waitFor("the page to start") { job.isCompleted }
        val started = shadowOf(game).nextStartedActivity
        assertEquals(SupportPageActivity::class.java.name, started.component!!.className)
        assertEquals("req-1", started.getStringExtra("ARG_REQUEST_ID"))
        assertEquals("order 7", started.getStringExtra("ARG_EXTRA"))

        // The page's view model turns the request id in the intent into the page's address.
        val viewModel = SupportViewModel(object : SupportNavigator {}, object : JwtParserPort {}, object : SupportRouter {},
            object : EventLogger {}, ServiceLocator.coroutineContexts.value, object : AdsState {},
            dependencies<ErrorReporter>(), SavedStateHandle(mapOf("ARG_REQUEST_ID" to "req-1")))
        // The address is set asynchronously, so the test waits for it before comparing.
        waitFor("the page address") { viewModel.requestFlow.value != null }
        assertEquals("https://support.example/gamesupport?token=req-1", viewModel.requestFlow.value)
    }
}
