/*
 * Drives DeepLinkHandler with dependencies that point at an AnalyticsFixture and run coroutines on
 * Dispatchers.Unconfined, so each assertion can follow the call it checks directly. Game links
 * enter through HandleDeepLinkAction or HandleNotificationLinkLambda and reach received as JSON
 * strings through the handler's callback. Pending ones are held until collectDeepLinks releases
 * them. Internal links go through handleInternalLink and come out on the deepLinks flow, which a
 * test collects before sending. setUp starts BackendServer and builds a fresh fixture and handler
 * for each test, and tearDown cancels the scope and closes the fixture.
 */
package pellevan.saykit.core

import android.net.Uri
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKitDeepLinkReceivedCallback
import standin.backend.BackendServer

/**
 * The deep-link job: links the game is opened with reach the game's deep-link callback as JSON, the
 * SDK's own web shop and pay-result links go to the actions waiting for them, and notification
 * links reach the callback too.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    /**
     * Unconfined runs each launch at once on the calling thread until its first suspension, so
     * results are in place before the next line runs.
     */
    private val testScope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var app: AnalyticsFixture
    private lateinit var handler: DeepLinkHandler
    /**
     * Each callback invocation appends the raw JSON string, in the order the handler delivered
     * them.
     */
    private val received = mutableListOf<String>()

    @Before
    fun setUp() {
        BackendServer.start()
        app = AnalyticsFixture()
        handler = DeepLinkHandler(object : DeepLinkDependencies {
            override fun getErrorReporter(): ErrorReporter = app.errors
            override fun getAnalytics(): EventLogger = app.tracker
            override fun getLogger(): Logger = app.log
            override fun getSettings(): Settings = Config("mygame://")
            // error() throws if called, so a test fails at once should the handler reach for
            // coroutine contexts on these paths.
            override fun getCoroutineContexts(): CoroutineContexts2 = error("not read")
            override fun getBackgroundScope(): CoroutineScope = testScope
            override fun getScope(): CoroutineScope = testScope
        })
        handler.callback = object : SayKitDeepLinkReceivedCallback {
            override fun invoke(json: String) { received += json }
        }
    }

    @After
    fun tearDown() {
        testScope.cancel()
        app.close()
    }

    /** The callback gets Gson's JSON (with = and & escaped), so payloads are compared parsed. */
    private fun json(text: String) = JsonParser.parseString(text)

    /**
     * runBlocking is used because invoke suspends; Direct mode is used throughout, and pending
     * defaults to false so that the link is delivered at once.
     */
    private fun openLink(link: String, pending: Boolean = false) = runBlocking {
        HandleDeepLinkAction(handler, Uri.parse(link), PresentationMode.Direct, pending).invoke()
    }

    @Test
    fun plainLinkReachesTheGameCallback() {
        openLink("MyGame://open?level=3&gift")
        assertEquals(listOf(json("""{"url":"MyGame://open?level=3&gift","parameters":{"level":"3","gift":""}}""")), received.map(::json))
    }

    @Test
    fun pendingLinksWaitAndForeignLinksAreDropped() {
        // A link under a foreign scheme is dropped outright, so it is not even held as pending.
        openLink("othergame://open?level=3")
        openLink("mygame://later", pending = true)
        assertTrue(received.isEmpty())

        // Delivers the held link and empties pending.
        handler.collectDeepLinks()
        assertEquals(listOf(json("""{"url":"mygame://later","parameters":{}}""")), received.map(::json))
        assertTrue(handler.pending.isEmpty())
    }

    @Test
    fun webShopAndPayResultLinksGoToTheirActions() {
        val actions = mutableListOf<Any?>()
        // UNDISPATCHED starts the collector at once, so it is already collecting when the first
        // internal link is sent.
        testScope.launch(start = CoroutineStart.UNDISPATCHED) { handler.deepLinks.collect { actions.add(it) } }
        val login = Uri.parse("mygame://webshop?state=login&token=t1")
        val payResult = Uri.parse("mygame://saypay?status=paid")
        val loginAction = WebShopLogin(QueryParamsParser.parseQueryParams(login))
        val payAction = SayPayBrowserResult(QueryParamsParser.parseQueryParams(payResult))

        handler.handleInternalLink(login, loginAction)
        handler.handleInternalLink(payResult, payAction)
        // A webshop link under a foreign scheme is refused even with a valid action, so only two
        // actions arrive.
        handler.handleInternalLink(Uri.parse("othergame://webshop?state=login"), loginAction)

        assertEquals(listOf(loginAction, payAction), actions)
        // Internal links go only to the deepLinks flow and never reach the game's callback.
        assertTrue(received.isEmpty())
    }

    @Test
    fun notificationLinkReachesTheCallbackOrWaits() {
        // With false the link is delivered at once; with true, below, it waits for
        // collectDeepLinks, so the count stays at 1 until then.
        HandleNotificationLinkLambda(handler, "mygame://reward?gems=5", false).handleNotificationLink()
        assertEquals(listOf(json("""{"url":"mygame://reward?gems=5","parameters":{"gems":"5"}}""")), received.map(::json))

        HandleNotificationLinkLambda(handler, "mygame://reward?gems=6", true).handleNotificationLink()
        assertEquals(1, received.size)
        handler.collectDeepLinks()
        assertEquals(json("""{"url":"mygame://reward?gems=6","parameters":{"gems":"6"}}"""), json(received[1]))
    }
}
