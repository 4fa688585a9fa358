/*
 * Drives browser purchases and web shop sessions end to end against BackendServer under
 * Robolectric. WebShopApi makes real OkHttp GETs, ChromeTabsLauncher opens the checkout URL as an
 * activity on a bare Activity, and SessionHolder ties together the lifecycle flow, the opener and
 * the returned link. The test plays the user by hand: it pauses and resumes the game through the
 * lifecycle StateFlow, fetches the checkout page itself and feeds the page's link to setSession.
 * Purchase coroutines run on runBlocking's single thread, so the test yields ten times between
 * steps to let each one reach its next suspension.
 */
package pellevan.saykit.core

import android.app.Activity
import android.net.Uri
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import java.util.Base64
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import okio.Buffer
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.shared.manager.Base64Manager
import pellevan.shared.platform.CurrentDuration
import standin.backend.BackendServer
import standin.backend.WebShopBackend

/**
 * A SayPay payment in the browser: the stand-in verifies the product through the SayPay API, the
 * checkout page it gives opens in a custom tab over the game, the player pays (or not) at the
 * stand-in's checkout and comes back with its result link.
 */
@RunWith(RobolectricTestRunner::class)
class WebShopPurchaseTest {
    /**
     * A real Activity built and resumed by Robolectric; the intents it starts are read back from
     * its shadow.
     */
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Starts resumed; the tests set ActivityPaused and then ActivityResumed to act out leaving for
     * the browser and coming back.
     */
    private val lifecycle = MutableStateFlow<ActivityState>(ActivityResumed(game))
    /**
     * Collects whatever the launcher reports; the paid checkout test expects it to stay empty.
     */
    private val errors = mutableListOf<Throwable>()
    private lateinit var holder: SessionHolder

    @Before
    fun setUp() {
        BackendServer.start()
        // reset clears files held by earlier tests; the session test relies on this to make
        // BackendServer refuse.
        BackendServer.reset()
        val logger = AndroidLogger()
        // The activity source is a one-element flow of the game, analytics logs are dropped, and
        // reported exceptions land in errors.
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
            override fun purchaseScope() = object : ReconfirmationScheduler {
                override fun getLogger(): Logger = logger
                override fun getScope() = CoroutineScope(Dispatchers.IO)
            }
            // Throws if reached, so a browser payment that asked for it would fail the test.
            override fun getAdConfig(): MainDispatchRunner = error("the purchase screen is not opened by a browser payment")
        })
        // Lists gems_100 as the one product app1 sells, so verifying it succeeds; the session test
        // also expects a shop while this file is held.
        BackendServer.put("saypay/app1/products.json", "[\"gems_100\"]".toByteArray())
    }

    /** The SayPay API as the hub would build it: plain values, GETs through OkHttp, no env. */
    private val api = WebShopApi(object : SayPayApiDependencies {
        override val logger: Logger = AndroidLogger()
        override val gson = Gson()
        override val coroutineContexts = object : SayPayApiDependencies.Contexts {
            override val network = lazyOf<CoroutineContext>(Dispatchers.IO)
            override val ioDispatcher = lazyOf<CoroutineContext>(Dispatchers.IO)
        }
        override val currentConfig = object : RuntimeConfigHolder { override val runtime = RemoteConfig2() }
        override fun c() = object : SayPayApiDependencies.ConfigSource { override val config = currentConfig }
        override val appKey = object : SayKitApiKey { override val key = "app1" }
        override fun appSettings() = object : SayPayApiDependencies.AppKeySource { override val appKey = "app1" }
        override val deviceIds = object : DeviceIdentifiers { override val idfv = "v1" }
        override val advertisingIdLoader = object : AdvertisingInfo { override val idfa = "a1" }
        override val appVersion = SayPayApiDependencies.AppVersionSource { "1.0" }
        override val appInfo get() = error("not read by a verification")
        override val saykitInfo = object : SdkVersionInfo { override val version = "1" }
        override val currentDuration = CurrentDuration()
        override val analyticsStore = object : SayPayApiDependencies.LevelSource {
            override val levelInfo = object : SayPayApiDependencies.LevelInfo { override val level = 3 }
        }
        override val playingTimeTracker = PlayingTimeTrackerImpl(object : PlayingTimeTrackerImpl.Dependencies {
            override val currentDuration = CurrentDuration()
            override val preferences = game.getSharedPreferences("playing", 0)
            override val scope = CoroutineScope(Dispatchers.IO)
            override val resumedState = MutableStateFlow(false)
        })
        // Returns the host unchanged, so requests go to whatever host the config names.
        override fun resolveHost(host: String, env: String?) = host
        // A blocking OkHttp call inside the suspend function; body.string() reads the whole body
        // and closes it.
        override suspend fun requestPaymentRaw(url: HttpUrl) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body.string()
        override suspend fun readString(api: WebShopApi, url: HttpUrl, body: String) = error("not read by a verification")
        override fun n2() = error("not read by a verification")
        override val settings = appSettings()
        override fun getAdvertisingIdHost() = object : SayPayApiDependencies.AdvertisingIdHost { override fun getId() = "a1" }
        override val sayKitVersion = object : SayPayApiDependencies.VersionLabel { override val label = "1" }
        override fun getTimestamp() = object : SayPayApiDependencies.Timestamp { override val value = 1L }
        override fun getAppVersionSource() = SayPayApiDependencies.AppVersionValue { "1.0" }
        override fun getIdfvSource() = object : SayPayApiDependencies.IdfvSource { override val value = "v1" }
        override fun getLanguageManager() = object : SayPayApiDependencies.LanguageSource {
            override val source = object : SayPayApiDependencies.Languages { override val currentLanguage = MutableStateFlow("en") }
        }
        override fun getBase64Manager() = object : Base64Manager {
            // Standard Base64 of the text's UTF-8 bytes (toByteArray's default charset); the other
            // two members throw if used.
            override suspend fun encode(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())
            override suspend fun encode(data: Buffer) = error("not read")
            override suspend fun decode(text: String) = error("not read")
        }
        override val httpClient = OkHttpClient()
    })
    /**
     * Its id must match the one listed in products.json, or the verification at the top of
     * checkout fails.
     */
    private val gems = object : ProductInfo2 {
        override val id = "gems_100"
        override val type = ProductType2.Consumable
        override val name = "100 gems"
        override val price = Price(0.99f, "USD", "$0.99")
    }

    /** Pays (or not) in the "browser": follows the checkout page's link back into the game. */
    private fun checkout(paid: Boolean): PurchaseResult = runBlocking {
        // The web shop sells the product, so its checkout is opened.
        val verified = api.requestPayment("a1", gems, "US", false, BillingPurchaseMetadata())
        assertTrue(verified.isAvailable)
        // Records payment for a1 on BackendServer before the page is fetched, so the page's link
        // differs between the paid and unpaid tests.
        if (paid) WebShopBackend.pay("a1")
        val url = verified.paymentUrl!!
        // async on runBlocking's thread runs only when the test yields; its result is awaited at
        // the end.
        val purchase = async { PurchaseInBrowserCoroutine(holder, "a1", url)() }
        // Gives the coroutine turns to open the URL and suspend until the game pauses.
        repeat(10) { yield() }
        // The launcher's intent is read from the game's shadow; its data must be exactly the
        // checkout URL.
        val opened = shadowOf(game).nextStartedActivity
        assertEquals(Uri.parse(url), opened.data)
        lifecycle.value = ActivityPaused(game)
        repeat(10) { yield() }
        // Fetches the checkout page as a browser would and takes its first href; that link must
        // have host saypay.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body.string()
        val link = Uri.parse(Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1])
        assertEquals("saypay", link.host)
        // Returns true because a purchase is waiting for a link, unlike the first step of the last
        // test.
        assertTrue(holder.setSession(SayPayBrowserResult(QueryParamsParser.parseQueryParams(link))))
        // Resuming is what lets the waiting purchase read the stored link and finish, so await
        // returns its result.
        lifecycle.value = ActivityResumed(game)
        purchase.await()
    }

    @Test
    fun aWebShopSessionIsMadeOnlyForAnAppWithAShop() = runBlocking {
        val made = SayPayApiCreateWebShopSession(api, "player1", "menu", "US").invoke()
        // The cast throws if the server refused, and the URL must start with the shop path.
        assertTrue((made as WebshopSuccess).url!!.startsWith("https://api.webshop.example/shop/"))
        // A refused session (HTTP 404) is still an answer, not a failure.
        BackendServer.reset()
        // After reset the same call returns WebshopFailure carrying the server's message.
        assertEquals(WebshopFailure("no web shop for this app"), SayPayApiCreateWebShopSession(api, "player1", "menu", "US").invoke())
    }

    @Test
    fun aPaidCheckoutComesBackAsPaid() {
        assertEquals(PaidResult, checkout(paid = true))
        // A completed payment reports no errors through the launcher.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnpaidCheckoutComesBackAsFailed() {
        // The page's link for an unpaid checkout maps to FailedResult with the message "not paid".
        assertEquals(FailedResult("not paid"), checkout(paid = false))
    }

    @Test
    fun onlyTheAwaitedLinkIsTakenAndNoLinkIsACancel() = runBlocking {
        // No purchase waits for a link, so a result link is refused.
        assertFalse(holder.setSession(SayPayBrowserResult(linkedMapOf("result" to "success"))))
        // The URL is never fetched here, so no link is ever set; pausing and then resuming with
        // nothing stored ends as CancelResult.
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
