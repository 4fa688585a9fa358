package pellevan.saykit.core

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.R
import pellevan.saykit.SayKitOfferwallRewardReceivedCallback
import pellevan.saykit.feature.offerwall.OfferwallActivity
import standin.backend.BackendServer

/**
 * The offerwall wired the way the SDK's hub wires it: rewards from the stand-in backend, events
 * through the analytics pipeline.
 */
@RunWith(RobolectricTestRunner::class)
class OfferwallTest {
    /**
     * Assigned in setUp, after the backend has been started and reset.
     */
    private lateinit var app: AnalyticsFixture
    private lateinit var manager: OfferwallManager
    private lateinit var loader: OfferwallRewardLoader
    /**
     * Holds tasks_count from track and message from trackError, so each entry is what the loader
     * reported for one load.
     */
    private val tracked = mutableListOf<String?>()
    private val rewards = mutableListOf<String>()
    /**
     * The IO dispatcher runs manager and loader work on background threads, which is why the test
     * polls with waitFor.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        BackendServer.start()
        BackendServer.reset()
        app = AnalyticsFixture("demo")
        app.start()
        // sk_ofw_type 2 comes back as param1 of the sk_ofw_opened event checked below.
        app.runtime.sk_ofw_type = 2
        app.runtime.offerwall_ping_time = 0
        val logger = AndroidLogger()
        val repository = OfferwallRewardRepository(object : OfferwallRewardDependencies {
            override val appConfig = AppKeyProviderImpl("demo")
            override val advertisingInfo = object : AdvertisingInfo { override val idfa = "ad-1" }
            override val vendorInfo = object : VendorInfo { override val idfv = "vendor-1" }
            override val logger: Logger = logger
            override val analytics = OfferwallAnalyticsImpl(app.tracker)
            override val preferences: ErrorReporter = app.errors
            override val coroutineContexts: CoroutineContexts2 = CoroutineContextHolder2()
            override val httpClient = OkHttpClient()
        })
        val host = object : OfferwallState {
            override val getLogger: Logger = logger
            override val getEventLogger = object : OfferwallAnalytics {
                override fun track(type: String, tasks_count: String?) { tracked += tasks_count }
                override fun trackError(type: String, service: String, message: String?) { tracked += message }
            }
            override val getClock: ConfigSource = app.config
            override val getScope = scope
            override val getBillingProducts = repository
        }
        // The same loader is passed to the manager as both webStore and offerwallState.
        loader = OfferwallRewardLoader(host)
        manager = OfferwallManager(object : CoreComponent {
            override val context = app.context
            override val appScope = scope
            override val logger: Logger = logger
            override val remoteConfig: ConfigSource = app.config
            override val activityTracker = object : OfferwallActivitySource { override val gameActivityEvents = flowOf(game) }
            override val webStore: OfferwallState = loader
            override val offerwallState: OfferwallState = loader
        })
        manager.rewardCallback = object : SayKitOfferwallRewardReceivedCallback {
            override fun invoke(json: String) { rewards += json }
        }
        // Installed before any OfferwallActivity starts; the activity's view model comes from this
        // factory, so it shares the test's manager, tracker and providers.
        OfferwallScreen.dependencies = object : OfferwallScreenDependencies {
            override val coroutineContexts = lazyOf<CoroutineContexts2>(CoroutineContextHolder2())
            override fun createViewModel(activity: OfferwallActivity): OfferwallViewModel =
                ViewModelProvider(activity, viewModelFactory {
                    initializer {
                        OfferwallViewModel(
                            AdvertisingIdProviderImpl("ad-1"), AppKeyProviderImpl("demo"), AppVersionProviderImpl(activity),
                            CountryProviderImpl(activity), DeviceIdProviderImpl("device-1"), app.tracker,
                            LanguageProviderImpl(LanguageData("de", null, null)), logger, manager, SdkVersionProviderImpl("9.1.0"),
                            PackageInfoProviderImpl(), StoreLauncherImpl(object : StoreLauncherDependencies {
                                override val appLauncher = AppLauncherImpl(activity)
                                override val storeOpener = StoreOpenerImpl(activity)
                            }), app.config, app.errors, createSavedStateHandle(),
                        )
                    }
                })[OfferwallViewModel::class.java]
        }
    }

    @After
    fun tearDown() = app.close()

    /**
     * Polls up to 100 times 100 ms apart, about ten seconds, then throws an IllegalStateException
     * named after the wait.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) { if (condition()) return; Thread.sleep(100) }
        error(what)
    }

    @Test
    fun opensThePageWithItsParametersAndDeliversARewardOnce() {
        BackendServer.put("offerwall/rewards/demo/vendor-1.json", """[{"id":"r1","coins_count":50}]""".toByteArray())
        runBlocking { manager.initialize() }
        waitFor("reward") { rewards.isNotEmpty() }
        assertEquals(listOf("""[{"id":"r1","coins_count":50}]"""), rewards)
        // The server handed the reward out; the next load finds none and calls nobody.
        // A load while the first one still finishes is skipped: loads until one ran.
        waitFor("no tasks tracked") { if (tracked.size < 2) runBlocking { loader.loadRewards() }; tracked.size >= 2 }
        assertEquals(listOf("""[{"id":"r1","coins_count":50}]""", "No tasks"), tracked)
        assertEquals(1, rewards.size)
        val body = BackendServer.received("offerwall.rewards").map { it.bodyText() }.first { "vendor-1" in it } // not another sandbox's SDK
        assertEquals("""{"appKey":"demo","idfa":"ad-1","idfv":"vendor-1"}""", body)

        // The second argument shows up as no_ads=1 in the page URL and as "no_ads":true in the
        // event's extra.
        runBlocking { manager.show("shop", true) }
        // nextStartedActivity takes the intent the game activity started, and it is used to build
        // the real OfferwallActivity.
        val started = shadowOf(game).nextStartedActivity
        val controller = Robolectric.buildActivity(OfferwallActivity::class.java, started).setup()
        // Idling runs the screen's posted work, so the WebView has loaded its URL before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val webView = controller.get().findViewById<WebView>(R.id.sk_web_view)
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("web-catalog.example", url.host)
        val params = url.queryParameterNames.associateWith { url.getQueryParameter(it) }
        assertEquals(
            mapOf("appkey" to "demo", "device_id" to "device-1", "idfa" to "ad-1", "lng" to "de", "offerwall" to "1",
                "placement" to "shop", "saykit" to "9.1.0", "version" to "1.0", "no_ads" to "1"),
            params,
        )
        // Picks the sk_ofw_opened event from the fixture; param1 carries the type set in setUp,
        // and extra carries the placement and no_ads flag as JSON.
        val opened = app.received(1) { it["event"] == "sk_ofw_opened" }.single()
        assertEquals(2L, (opened["param1"] as Number).toLong())
        assertEquals("""{"no_ads":true,"placement":"shop"}""", opened["extra"])

        // While the screen is open another show does nothing; closing it allows the next one.
        runBlocking { manager.show("shop", false) }
        // Null means nothing was started while the screen was open.
        assertEquals(null, shadowOf(game).nextStartedActivity)
        // Destroying the activity is what clears manager.isOpen and lets the next show start a new
        // screen.
        controller.destroy()
        assertFalse(manager.isOpen)
        runBlocking { manager.show("shop", false) }
        assertEquals(OfferwallActivity::class.java.name, shadowOf(game).nextStartedActivity.component?.className)
    }
}
