package pellevan.saykit.core

import android.app.Activity
import android.net.Uri
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendServer
import standin.backend.WebShopBackend

/**
 * A SayPay payment in the browser: the checkout page opens in a custom tab over the game, the
 * player pays (or not) at the stand-in's checkout and comes back with its result link.
 */
@RunWith(RobolectricTestRunner::class)
class WebShopPurchaseTest {
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val lifecycle = MutableStateFlow<ActivityState>(ActivityResumed(game))
    private val errors = mutableListOf<Throwable>()
    private lateinit var holder: SessionHolder

    @Before
    fun setUp() {
        BackendServer.start()
        BackendServer.reset()
        val logger = AndroidLogger()
        val opener = ChromeTabsLauncher(object : ChromeTabsDependencies {
            override val logger: Logger = logger
            override val activityProvider = object : ChromeTabsActivitySource { override val commands = flowOf(game) }
            override val analytics = object : ChromeTabsAnalytics { override fun log(type: String, message: String?, details: String?) {} }
            override val errorReporter = object : ErrorReporter { override fun reportException(throwable: Throwable) { errors += throwable } }
            override val browserLauncher = ExternalBrowser(game)
        })
        holder = SessionHolder(object : SessionHolderComponents {
            override fun getLogger(): Logger = logger
            override fun getActivityTracker() = object : PurchaseActivityEvents { override val events = lifecycle }
            override fun getUrlOpener() = opener
        })
        BackendServer.put("saypay/attempts/a1", "gems_100".toByteArray())
    }

    /** Pays (or not) in the "browser": follows the checkout page's link back into the game. */
    private fun checkout(paid: Boolean): PurchaseResult = runBlocking {
        if (paid) WebShopBackend.pay("a1")
        val url = "https://pay.vendor.example/checkout/a1"
        val purchase = async { PurchaseInBrowserCoroutine(holder, "a1", url)() }
        repeat(10) { yield() }
        val opened = shadowOf(game).nextStartedActivity
        assertEquals(Uri.parse(url), opened.data)
        lifecycle.value = ActivityPaused(game)
        repeat(10) { yield() }
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body.string()
        val link = Uri.parse(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        assertEquals("saypay", link.host)
        assertTrue(holder.setSession(SayPayBrowserResult(QueryParamsParser.parseQueryParams(link))))
        lifecycle.value = ActivityResumed(game)
        purchase.await()
    }

    @Test
    fun aPaidCheckoutComesBackAsPaid() {
        assertEquals(PaidResult, checkout(paid = true))
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnpaidCheckoutComesBackAsFailed() {
        assertEquals(FailedResult("not paid"), checkout(paid = false))
    }

    @Test
    fun onlyTheAwaitedLinkIsTakenAndNoLinkIsACancel() = runBlocking {
        // No purchase waits for a link, so a result link is refused.
        assertFalse(holder.setSession(SayPayBrowserResult(linkedMapOf("result" to "success"))))
        val purchase = async { PurchaseInBrowserCoroutine(holder, "a1", "https://pay.vendor.example/checkout/a1")() }
        repeat(10) { yield() }
        lifecycle.value = ActivityPaused(game)
        repeat(10) { yield() }
        lifecycle.value = ActivityResumed(game)
        assertEquals(CancelResult, purchase.await())
        // The link map's unknown results are failures.
        assertEquals(FailedResult("Unknown browser result: null"), SayPayBrowserResult(linkedMapOf()).toResult())
    }
}
