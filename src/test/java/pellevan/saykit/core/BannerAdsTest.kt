/*
 * Drives the banner pipeline end to end on Robolectric's main looper. The inner Banner class wires
 * every collaborator by hand: a clock on looper uptime, a no-fill tracker, one load controller
 * each for web and native formats, the coordinator and a premium manager, all feeding a
 * BannerAdManager. start() subscribes to the manager's displayed, revenue and first-render flows
 * before starting it. run() then advances the looper clock so that loads, refresh timers and hides
 * take place. Each test builds its own Banner, inspects the view placed in the activity's content,
 * and reads the collected flows and tracked event names.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import java.time.Duration as JavaDuration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData
import pellevan.saykit.SayKitConfig
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfoImpl

/**
 * The banner job on the MAX stand-in, built as the ad manager builds it: shows, refreshes and
 * hides, with its impressions, revenue and first render reaching their flows; premium takes it
 * down and keeps it down.
 */
@RunWith(RobolectricTestRunner::class)
class BannerAdsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The banner's services; everything runs on the main looper, whose clock the test moves. */
    internal inner class Banner(bannerIds: List<String>, nativeIds: List<String>? = null, premium: Boolean = false) {
        // Keeps only event names; the numeric params and extras passed to track are dropped.
        val events = CopyOnWriteArrayList<String>()
        // A fully set-up activity, so there is a content view to attach the banner container to.
        val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // SupervisorJob stops one failed child from cancelling the others. Main here is the
        // Robolectric main looper, so launched work waits until run() idles it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val logger = AndroidLogger()
        val tracker = object : AdEventTracker {
            override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) {
                events += name
            }
        }
        val clock = object : CurrentDuration {
            // Reads uptimeMillis, which idleFor advances, so every duration the pipeline measures
            // follows the test's looper clock. getSnapshot throws if it is ever called.
            override fun getValue() = SystemClock.uptimeMillis().milliseconds
            override fun getSnapshot() = error("not used")
        }
        val differ = object : TimeDiffer {
            // Gives the elapsed time since the given point. For example, at 17 s uptime a duration
            // of 2 s gives 15 s.
            override fun getDiff(duration: kotlin.time.Duration) = clock.getValue() - duration
        }
        val remoteConfig = object : AdConfigProvider {
            // RemoteConfigData with its default values throughout.
            override val config = RemoteConfigData()
        }
        val mediation = object : MediationConfigProvider {
            // Only the banner slot is filled: MAX, the given banner ids and, when given, native
            // ids. The other configs are built with null arguments.
            override val config = AdMediationConfig(
                emptyList(), emptyList(), AdFullscreenConfig(null), AdFullscreenConfig(null),
                AdBannerConfig(MediationType.Max, bannerIds, nativeIds, null), AdInPlayConfig(null), false, false, null,
            )
        }
        val analytics = AnalyticsTrackerImpl(tracker) { LogLevel.Debug }
        // storedPremium sets the starting state, and storePremium discards writes, so premium
        // changes live only in this object.
        val premiumManager = PremiumManagerImpl(object : PremiumManagerImpl.Dependencies {
            override val logger: Logger get() = this@Banner.logger
            override val storedPremium = premium
            override fun storePremium(premium: Boolean) = Unit
        })
        // Shares the scope, clock and tracker with the rest, so no-fill timing follows the looper
        // clock too.
        val noFill = AdBannerNoFillTracker(object : AdBannerNoFillTracker.Dependencies {
            override val logger: Logger get() = this@Banner.logger
            override val timeDiffer get() = differ
            override val currentDuration get() = clock
            override val scope get() = this@Banner.scope
            override val analytics get() = tracker
            override val remoteConfig get() = this@Banner.remoteConfig
        })
        val loaderDependencies = object : BannerLoaderDependencies {
            override fun getLogger(): Logger = this@Banner.logger
            override fun getContext() = app
            override fun getScope(): CoroutineScope = this@Banner.scope
            override fun getAdapterRegistry() = AdNetworkRegistryImpl()
            override fun getAdBannerNoFillTracker() = noFill
            override fun getRemoteConfig(): AdConfigProvider = this@Banner.remoteConfig
            override fun getAdNetworkRegistry() = AdNetworkRegistryImpl()
            override fun getNoFillTracker() = noFill
        }
        // Only the primary loader factory is real. Every other factory throws when it is
        // requested, so a test fails at once if the banner path asks for one.
        val registry = AdDelegate(object : DependencyProvider {
            // A retry policy that never waits or retries and reports a 320 by 50 banner size.
            override fun primaryRetryPolicy(): AdRetryPolicy = object : AdRetryPolicy {
                override suspend fun awaitReady() = Unit
                override suspend fun loadWithParams(params: RcMediationDto) = Unit
                override fun clearState() = Unit
                override fun getRetryCount() = 0
                override fun getMaxRetries() = 0
                override fun bannerWidth() = 320
                override fun bannerHeight() = 50
                override fun release() = Unit
            }
            override fun secondaryRetryPolicy(): AdRetryPolicy = error("AdMob is not set up in these tests")
            override fun primaryAdapterFactory(): AdapterFactory = error("no full-screen ads here")
            override fun secondaryAdapterFactory(): AdapterFactory = error("no full-screen ads here")
            override fun primaryLoaderFactory(): AdLoaderFactory = ClientFactory(loaderDependencies)
            override fun secondaryLoaderFactory(): AdLoaderFactory = error("AdMob is not set up in these tests")
            override fun adSourceFactory(): AdSourceFactory = error("no in-play ads here")
        })

        // Builds one load controller per banner kind from a base and a bidding format. Both
        // controllers share the Banner's clock, scope, registry and analytics.
        private fun repository(base: AdFormatType, bidding: AdFormatType) = AdBannerLoadController(base, bidding, object : BannerLoadControllerDependencies {
            override val logger: Logger get() = this@Banner.logger
            override val scope get() = this@Banner.scope
            override val currentDuration get() = clock
            override val timeDiffer get() = differ
            override val remoteConfigOption get() = remoteConfig
            override val connectivity get() = mediation
            override val registry get() = this@Banner.registry
            override val policy: AmazonAdManager get() = error("no Amazon bids here")
            override val idGenerator = object : IdGenerator {
                // Request ids are a run of r of the requested length; size 4 gives rrrr, so ids
                // are the same in every run.
                override fun generate(size: Int) = "r".repeat(size)
            }
            // Returns the payload unchanged.
            override val payloadBuilder = BannerPayloadBuilder { it }
            override val analytics get() = this@Banner.analytics
            override val gson = com.google.gson.Gson()
        })

        // The coordinator reads the activity to attach to from this flow; it starts as the
        // activity built above.
        val currentActivity = MutableStateFlow<Activity?>(activity)
        val coordinator = AdBannerCoordinator(object : BannerCoordinatorDependencies {
            // The web controller is handed out as the ads repository, and the native one as the
            // config repository.
            val web = repository(AdFormatType.BannerBase, AdFormatType.BannerBidding)
            val native = repository(AdFormatType.NativeBase, AdFormatType.NativeBidding)
            override fun getLogger(): Logger = this@Banner.logger
            override fun getContext() = app
            override fun getScope(): CoroutineScope = this@Banner.scope
            override fun getSettings(): MediationConfigProvider = this@Banner.mediation
            override fun getConfig() = object : RuntimeConfigSource {
                override val runtime get() = this@Banner.remoteConfig.config
                override fun runtimeFlow() = emptyFlow<RemoteConfigData>()
            }
            override fun getRemoteConfig(): AdConfigProvider = this@Banner.remoteConfig
            override fun getAdsRepository() = web
            override fun getConfigRepository() = native
            // An app state with no visibility events and no floor coefficient.
            override fun getAppState() = object : BannerAppState {
                override val lock = Any()
                override var floorCoefficient: Float? = null
                override fun onVisible() = emptyFlow<Unit>()
            }
            // The premium manager doubles as the no-ads state, so enabling premium reaches the
            // coordinator through it.
            override fun getNoAdsState(): PremiumState = this@Banner.premiumManager
            override fun getSystemInfo() = SystemInfoImpl(object : pellevan.shared.platform.SystemInfo.Dependencies {
                override val context get() = app
                override val currentDateTime get() = error("not used")
            })
            override fun getAdSizes(): AdDelegate = this@Banner.registry
            override fun getCurrentActivity(): kotlinx.coroutines.flow.StateFlow<Activity> = this@Banner.currentActivity as kotlinx.coroutines.flow.StateFlow<Activity>
            override fun getTracker() = object : BannerEventTracker {
                override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) =
                    this@Banner.tracker.track(name, param1, param2, param3, extra, extra2)
            }
            // Rethrows every reported error, so a fault inside the coordinator surfaces in the
            // test instead of being swallowed.
            override fun getPlatform() = ErrorReporter { throw it }
        })
        val sessionStore = BannerSessionStore()
        val manager = BannerAdManager(object : AdManagerDependencies {
            override fun getLogger(): Logger = this@Banner.logger
            override fun getScope(): CoroutineScope = this@Banner.scope
            override fun getCurrentDuration() = clock
            override fun getTimeDiffer() = differ
            override fun getCurrentDateTime() = object : CurrentDateTime {
                override val value get() = "now"
                override val valueWithTimezone get() = "now"
            }
            override fun getAnalytics(): AnalyticsTrackerImpl = this@Banner.analytics
            // Auto-banner timeouts are disabled, and the timeout tracker below throws if it is
            // ever requested.
            override fun getAdsFeatureFlags() = AdsFeatureFlagsImpl(SayKitConfig(disableAutoBannerTimeouts = true))
            override fun getRemoteConfig(): AdConfigProvider = this@Banner.remoteConfig
            override fun getPremiumManager(): PremiumManagerImpl = this@Banner.premiumManager
            override fun getBannerReadiness() = BannerReadinessImpl()
            override fun getTimeoutTracker() = error("auto-show timeouts are off here")
            override fun getBannerCoordinator(): AdBannerCoordinator = this@Banner.coordinator
            override fun getBannerNoFillTracker() = noFill
            override fun getBannerSizeProvider() = BannerSizeProvider(coordinator)
            override fun getBannerReporter() = BannerReporterImpl(BannerReporterImpl.Config(false), object : BannerReporterImpl.Services {
                override fun coroutineScope(): CoroutineScope = this@Banner.scope
                override fun tracker(): AdEventTracker = this@Banner.tracker
            })
            override fun getSessionStore(): BannerSessionStore = this@Banner.sessionStore
            override fun getJsonSerializer() = JsonSerializer(object : JsonSerializer.Dependencies {
                override val gson = com.google.gson.Gson()
            })
            override fun getErrorReporter() = ErrorReporter { throw it }
            // Initialisation counts as already complete, and there is no current session.
            override fun getInitState() = MutableStateFlow(true)
            override fun getCurrentSession() = null
            override fun getAdEvents() = AdEventBusImpl()
        })
        // These lists hold what the flows emitted, in order, for the assertions to read.
        val displayed = CopyOnWriteArrayList<SayKitAdDisplayedData>()
        val paid = CopyOnWriteArrayList<SayKitAdRevenuePaidData>()
        val firstRender = CopyOnWriteArrayList<Boolean>()

        fun start(): Banner {
            // The collectors are launched before the manager so the first show's emissions are not
            // missed. All four launches only queue on the main looper until run() idles it.
            scope.launch { manager.bannerDisplayed.collect { displayed += it } }
            scope.launch { manager.bannerRevenuePaid.collect { paid += it } }
            scope.launch { manager.bannerFirstRender.collect { firstRender += it } }
            scope.launch { manager.start(SayKitConfig(disableAutoBannerTimeouts = true)) }
            // Two seconds of looper time lets the first banner load and show, so tests can assert
            // right after start().
            run()
            return this
        }

        /** Lets the main looper run for the time given (the banner's loads, shows and timers). */
        fun run(seconds: Long = 2) {
            // idleFor moves the looper clock forward and runs every task due within that time, so
            // timers such as the 15 s refresh fire.
            shadowOf(Looper.getMainLooper()).idleFor(JavaDuration.ofSeconds(seconds))
        }

        /** The banner view on screen: the one in the container at the bottom of the activity. */
        fun shown(): View? {
            // Takes the content view's last ViewGroup child as the banner container and that
            // container's first child as the banner. With no container, or an empty one, it
            // returns null.
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            val container = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ViewGroup>().lastOrNull()
            return container?.takeIf { it.childCount > 0 }?.getChildAt(0)
        }
    }

    @Test
    fun bannerShowsRefreshesAndHides() {
        val banner = Banner(listOf("banner-1")).start()
        val first = banner.shown()
        assertTrue(first is MaxAdView)
        assertEquals(listOf(true), banner.firstRender)
        assertEquals(listOf("banner-1"), banner.displayed.map { it.adUnitId })
        // Exactly one impression and one revenue event, both for banner-1, have arrived after
        // start().
        assertEquals(listOf("banner-1" to 0.0015), banner.paid.map { it.adUnitId to it.revenue })
        assertTrue(banner.events.containsAll(listOf("banner_fetch", "banner_loaded", "banner_imp", "banner_paid")))

        // The web banner's refresh period is 15 s: then the next banner replaces it.
        banner.run(15)
        val second = banner.shown()
        assertTrue(second is MaxAdView)
        // A different view object shows the refresh replaced the banner rather than reusing it.
        assertNotSame(first, second)
        assertEquals(2, banner.displayed.size)
        // firstRender still holds a single true: it is emitted for the first banner only, not for
        // the refresh.
        assertEquals(listOf(true), banner.firstRender)

        banner.manager.hideBanner()
        // hideBanner takes effect only once the looper runs.
        banner.run()
        assertEquals(null, banner.shown())
        // Hidden, the banner is not refreshed.
        banner.run(40)
        // Still two impressions after 40 s, so the refresh timer is stopped while the banner is
        // hidden.
        assertEquals(2, banner.displayed.size)
    }

    @Test
    fun theBetterPaidOfTheWebAndNativeBannerShows() {
        val banner = Banner(listOf("banner-1"), listOf("native-1")).start()
        // Equal revenue: the web banner, shown for 15 s, earns more per second than the native one (30 s).
        assertTrue(banner.shown() is MaxAdView)
        // distinct() accepts any number of comparison events, as long as there is at least one.
        assertEquals(listOf("banner_compare"), banner.events.filter { it == "banner_compare" }.distinct())
    }

    @Test
    fun aBannerThatDoesNotFillIsRetriedAndNotShown() {
        val banner = Banner(listOf("banner-no-fill")).start()
        // Ten seconds leave room for retries: banner_fetch is tracked more than once while nothing
        // is ever displayed.
        banner.run(10)
        assertEquals(null, banner.shown())
        assertTrue(banner.events.count { it == "banner_fetch" } > 1)
        assertTrue(banner.displayed.isEmpty())
    }

    @Test
    fun premiumTakesTheBannerDownAndKeepsItDown() {
        val banner = Banner(listOf("banner-1")).start()
        assertTrue(banner.shown() is MaxAdView)
        // Once the looper runs, premium removes the banner. A later showBanner call is ignored,
        // and 20 s of looper time still bring nothing up.
        banner.premiumManager.enablePremium(false)
        banner.run()
        assertEquals(null, banner.shown())
        banner.manager.showBanner()
        banner.run(20)
        assertEquals(null, banner.shown())

        banner.premiumManager.disablePremium(false)
        // After premium is disabled, a new showBanner call brings a MaxAdView back within the
        // default 2 s run.
        banner.manager.showBanner()
        banner.run()
        assertTrue(banner.shown() is MaxAdView)

        // Premium from the start: the banner never comes up.
        val premium = Banner(listOf("banner-1"), premium = true).start()
        // A separate Banner with its own scope, activity and premium manager, which starts as
        // premium through storedPremium.
        premium.run(20)
        assertEquals(null, premium.shown())
        assertTrue(premium.displayed.isEmpty())
    }
}
