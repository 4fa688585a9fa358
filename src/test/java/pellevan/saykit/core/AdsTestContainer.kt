/*
 * Builds, for Robolectric tests, the fullscreen ad stack around one AdManagerFullscreen. The JSON
 * config is parsed once into config, and every part reads the shared mutable now through clock,
 * differ, history and the context's date values, so a test moves time just by assigning now. The
 * interstitial and rewarded loaders share one set of loader dependencies; analytics calls from
 * tracker and throttler land in events, which named filters. Many dependencies throw through
 * error() when called, so only the paths the tests drive can run. After construction, start() must
 * be called to connect loader events to the manager and make the first fetches.
 */
package pellevan.saykit.core

import android.app.Activity
import android.app.Application
import com.google.gson.GsonBuilder
import java.util.concurrent.CopyOnWriteArrayList
import java.lang.reflect.Proxy
import java.util.function.Supplier
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import pellevan.saykit.SayKitConfig
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * The ad code's services built the way the SDK's start builds them: the MAX stand-in behind the
 * mediation registry, the config the test gives (JSON), a clock the test moves (now), an activity
 * on screen, and the analytics events kept for the test to read.
 */
internal class AdsTestContainer(val app: Application, configJson: String) : DependencyProvider {
    /**
     * One recorded tracker call, with the same six arguments in the same order as
     * AdEventTracker.track, so a test can check any of them.
     */
    data class Event(val name: String, val param1: Long, val param2: Long, val param3: Long, val extra: String?, val extra2: String?)

    /**
     * Starts at 100 seconds. differ returns now minus a stored time, so with now at 100s a time
     * stored at 40s gives 60s.
     */
    var now: Duration = 100.seconds
    /**
     * A copy-on-write list, so appends from coroutines and iteration on the test thread can
     * overlap without a concurrent-modification error.
     */
    val events = CopyOnWriteArrayList<Event>()
    /**
     * Unconfined runs launched work at once on the caller's thread until its first suspension.
     * SupervisorJob keeps one failing child from cancelling the others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    /**
     * MediationType needs its own Gson adapter. Malformed JSON throws here, while the container is
     * being constructed.
     */
    val config: RemoteConfigData = GsonBuilder().registerTypeAdapter(MediationType::class.java, MediationTypeAdapter())
        .create().fromJson(configJson, RemoteConfigData::class.java)
    /**
     * Discards every message, exceptions included.
     */
    val logger = object : Logger {
        override fun logDebug(message: String) = Unit
        override fun logWarning(message: String) = Unit
        override fun logError(message: String) = Unit
        override fun logException(message: String, error: Throwable) = Unit
    }
    val tracker = object : AdEventTracker {
        override fun track(name: String, param1: Long, param2: Long, param3: Long, extra: String?, extra2: String?) {
            // Every analytics call the ad code tracks through this tracker is appended here, in
            // call order.
            events += Event(name, param1, param2, param3, extra, extra2)
        }
    }
    /**
     * Reads now on each call, so moving now moves time for everything that holds this clock.
     * getSnapshot throws if it is ever called.
     */
    val clock = object : CurrentDuration {
        override fun getValue() = now
        override fun getSnapshot() = error("not used")
    }
    /**
     * Time elapsed since a stored moment: with now at 130s and a duration of 100s, the result is
     * 30s.
     */
    val differ = object : TimeDiffer {
        override fun getDiff(duration: Duration) = now - duration
    }
    /**
     * All three contexts are Unconfined, so work the ad code sends to main, IO or default runs
     * inline on the calling thread.
     */
    val contexts = object : CoroutineContexts2 {
        override fun getMain() = Dispatchers.Unconfined
        override fun getIo() = Dispatchers.Unconfined
        override fun getDefault() = Dispatchers.Unconfined
    }
    /**
     * Robolectric builds the activity and takes it through setup. The same instance is offered as
     * the current activity.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Returns the same parsed object as config on every read.
     */
    val configSource = object : AdConfigProvider {
        override val config get() = this@AdsTestContainer.config
    }
    val componentScope = object : ComponentScope {
        override fun getLogger(): Logger = this@AdsTestContainer.logger
        override fun getCurrentDuration() = clock
        override fun getCoroutineContexts() = contexts
        override fun activityProvider() = object : ActivityProvider {
            // Creates a new state flow on each call; each one already holds the activity.
            override fun getCurrentActivity() = MutableStateFlow(activity)
        }
        override fun getTracker(): AdEventTracker = this@AdsTestContainer.tracker
    }
    /**
     * Gives the mediation initializer the application context, the parsed config, and the same
     * contexts, logger and tracker as the rest of the container.
     */
    val mediationDependencies = object : MediationDependencies {
        override val context: android.content.Context get() = app
        override val remoteConfig: RemoteConfigData get() = config
        override val coroutineContexts get() = contexts
        override val mediationLogger: Logger get() = logger
        override val tracker: AdEventTracker get() = this@AdsTestContainer.tracker
    }
    /**
     * Also serves as the primary retry policy below.
     */
    val maxMediation = MaxMediationInitializer(mediationDependencies)

    override fun primaryRetryPolicy(): AdRetryPolicy = maxMediation
    /**
     * Only the primary path is built. The secondary, banner-loader and in-play factories throw
     * when requested, so a test that reaches them fails with the given message.
     */
    override fun secondaryRetryPolicy(): AdRetryPolicy = error("AdMob is not set up in these tests")
    /**
     * Creates a new presenter factory on each call, using the component scope above.
     */
    override fun primaryAdapterFactory(): AdapterFactory = AdPresenterFactory(componentScope)
    override fun secondaryAdapterFactory(): AdapterFactory = error("AdMob is not set up in these tests")
    override fun primaryLoaderFactory(): AdLoaderFactory = error("no banners in these tests")
    override fun secondaryLoaderFactory(): AdLoaderFactory = error("no banners in these tests")
    override fun adSourceFactory(): AdSourceFactory = error("no in-play ads in these tests")

    /**
     * The mediation registry that both fullscreen loaders reach through
     * loaderDependencies.registry.
     */
    val registry = AdDelegate(this)
    /**
     * One set of loader dependencies shared by the interstitial and rewarded loaders. Most members
     * are getters that read container fields at the time of the call.
     */
    private val loaderDependencies = object : FullscreenLoaderDependencies {
        override val registry get() = this@AdsTestContainer.registry
        override val configProvider get() = configSource
        override val currentDuration get() = clock
        override val scope get() = this@AdsTestContainer.scope
        override val logger get() = this@AdsTestContainer.logger
        override val timeDiffer get() = differ
        /** The loads' network status events (warnings, no-fills) go to the analytics pipeline of AnalyticsFixture. */
        override val eventLogger: EventLogger by lazy { AnalyticsFixture().tracker }
        // Impression data is reduced to the placement itself; the other two arguments are ignored.
        override val impressions = ImpressionDataSource { placement, _, _ -> placement }
        override val configStore: ConfigStore get() = error("no config store in these tests")
        override val amazon: AmazonAdManager get() = error("no Amazon bids in these tests")
        override val showHistory get() = history
        override val liveUpdates: LiveUpdatesManager get() = error("no live updates in these tests")
        // The AppComponent is a dynamic proxy that throws, naming the method, on every call, so
        // any use of the component fails the test. start() writes this store's config property
        // directly.
        override val adsConfig = RemoteConfigStore(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppComponent::class.java)) { _, method, _ ->
            error("${method.name} is not used in these tests")
        } as AppComponent)
        // Asks the context's supplier each time, which builds a new AdMediationConfig from config.
        override fun mediationConfig(): AdMediationConfig = context.adUnitConfig().get()
    }
    /**
     * Two loaders of the same class, differing only in format. In context, each one is both the
     * loader and the shower of its format.
     */
    val interstitials = FullscreenAdLoaderImpl(AdFormat.Interstitial, loaderDependencies)
    val rewardeds = FullscreenAdLoaderImpl(AdFormat.Rewarded, loaderDependencies)

    /** When each format was last on screen, as the manager records it and the placement rules read it. */
    val history = History()

    /**
     * Stamps the current now per format. Shown and closed are handled the same way. Levels are
     * never tracked, so getShowLevel is always null, and the cache scope argument is ignored.
     */
    inner class History : AdShowHistory, ShowTimeSource {
        // A format with no entry has not been shown; lastShownAt and getShowTime then return null.
        val shown = HashMap<AdFormat, Duration>()
        override fun lastShownAt(format: AdFormat) = shown[format]
        override fun onAdShown(format: AdFormat, showFormat: AdFormat?) = onAdClosed(format, showFormat)
        override fun onAdClosed(format: AdFormat, showFormat: AdFormat?) {
            shown[format] = now
            // A non-null showFormat gets the same time, so both formats count as just shown.
            showFormat?.let { shown[it] = now }
        }
        override fun getShowTime(adFormat: AdFormat, scope: CacheScope) = shown[adFormat]
        override fun getShowLevel(adFormat: AdFormat, scope: CacheScope): Int? = null
    }
    /** ThrottledAnalytics' rule on the fixture's tracker (its event logger needs the analytics pipeline): once per placement and event in the window. */
    val throttler = object : EventThrottler {
        // Keys join id and key with an underscore. add returns false on a repeat, so each pair is
        // tracked at most once for the container's lifetime, with no time window.
        val sent = HashSet<String>()
        override fun trackThrottled(id: String, key: String, value: Long) {
            // Forwarded with key as the event name, value as param1, and id as extra.
            if (sent.add("${id}_$key")) tracker.track(key, value, 0, 0, id, null)
        }
    }
    /**
     * Default settings from an empty builder.
     */
    val settings = object : SayKitSettingsSource {
        override val settings = SayKitConfig.Builder().build()
    }
    /**
     * The placement checker. It gets the same config, clock, differ and history as the manager,
     * plus fixed player values, and reports through tracker and throttler.
     */
    val skipService = FullscreenSkipService(object : SkipServiceDependencies {
        override val configProvider get() = configSource
        override val logger get() = this@AdsTestContainer.logger
        override val network get() = tracker
        override val eventThrottler get() = throttler
        override val settingsProvider get() = settings
        // Fixed player facts: second launch, analytic level 1, consent accepted.
        override val deviceIds = object : AdPlayerState {
            override val launchCount = 2
            override val analyticLevel = 1
            override val isGdprAccepted = true
            override var legacyStore = false
        }
        // Played time stays at zero, and update does nothing.
        override val playTimeTracker = object : PlayTimeTracker {
            override val playedTime = Duration.ZERO
            override fun update() = Unit
        }
        override val timeDiffer get() = differ
        override val currentDuration get() = clock
        override val analytics get() = history
    })

    /**
     * Everything AdManagerFullscreen and its helpers draw on. Its members are functions or
     * getters, so the container fields they return, several declared further down, are read only
     * when called.
     */
    val context: FullscreenAdsContext = object : FullscreenAdsContext {
        override val currentDuration get() = clock
        override val timeDiffer get() = differ
        override val currentDateTime = object : CurrentDateTime {
            // Both values are the Duration's text form of now, such as "100s", not a calendar
            // date.
            override val value get() = now.toString()
            override val valueWithTimezone get() = now.toString()
        }
        override fun configProvider() = configSource
        // Builds a fresh config per call from the parsed ads settings. There are no banner or
        // in-play units; interstitials get base loaders and a pre-bidding loader, while rewardeds
        // get only base loaders.
        override fun adUnitConfig() = Supplier {
            AdMediationConfig(
                emptyList(), emptyList(),
                AdFullscreenConfig(null).apply {
                    baseLoaders = config.ads_settings.interstitialBaseLoaders
                    preBiddingLoader = config.ads_settings.interstitialPreBiddingLoader
                },
                AdFullscreenConfig(null).apply { baseLoaders = config.ads_settings.rewardedBaseLoaders },
                AdBannerConfig(null, null, null, null), AdInPlayConfig(null), false, false, null,
            )
        }
        // Each loader is returned both as the loader and as the shower of its format.
        override fun interstitialAdLoader() = interstitials
        override fun rewardedAdLoader() = rewardeds
        override fun interstitialShower() = interstitials
        override fun rewardedShower() = rewardeds
        override fun placementChecker() = skipService
        override fun showTimer() = timer
        override fun adShowHistory() = history
        override fun adLiveState() = liveState
        // The close marker is disabled. Each call creates a new object, so a pendingDisplay set on
        // one object is not seen by the next.
        override fun adMarker() = object : AdCloseMarker {
            override fun isEnabled() = false
            override fun track(format: AdFormat, event: String, showTime: Duration) = Unit
            override var pendingDisplay: AdShowState? = null
        }
        override fun externalLaunchTracker() = launchTracker
        // The user is never premium.
        override fun premiumState() = object : PremiumState {
            override val isPremium = MutableStateFlow(false)
        }
        override fun sayKitSettings() = settings
        override fun offerwall() = object : OfferwallVisibility {
            override val isShowing = false
        }
        // Creates a new monitor on each call.
        override fun memoryMonitor() = MemoryMonitor(app)
        override fun skipTracker() = throttler
        override fun adDurationTracker() = AdDurationTracker { }
        override fun analyticsTracker() = tracker
        override fun firebaseTracker(): FirebaseTracker = error("Firebase impressions are off in these tests")
        // Rethrows every reported error so it surfaces in the test instead of being collected.
        override fun errorReporter() = ErrorReporter { throw it }
        override fun logger() = this@AdsTestContainer.logger
        override fun scope() = this@AdsTestContainer.scope
        override fun adEventCounter() = counter
        override fun interstitialLostTracker() = lostTracker
        override fun liveUpdates() = liveUpdates
        /** No impression log: it writes the SDK's files and reports to Facebook and Firebase. */
        override fun impressionReporter(): ImpressionReporter? = null
        override fun adFeatures() = features
        override fun revenueTracker() = revenue
    }
    /**
     * Counts ad events in a preferences file named ads_test; mode 0 is private mode. The session
     * tracker's storage throws if it is used.
     */
    val counter = AdEventCounter(object : AdEventCounterDependencies {
        override val preferences: android.content.SharedPreferences = app.getSharedPreferences("ads_test", 0)
        override val appScope = scope
        override val settings = SessionTracker(object : SessionTrackerDependencies {
            override fun getCurrentDuration() = clock
            override fun getCrashReporter() = ErrorReporter { throw it }
            override fun getSessionStorage(): LastSessionRepository = error("not used")
            override fun getIdGenerator() = pellevan.shared.common.IdGenerator()
        })
        // Logs through AndroidLogger, unlike the silent logger used elsewhere in the container.
        override val logger: Logger = AndroidLogger()
    })
    val lostTracker = InterstitialLostTracker(object : InterstitialLostTrackerDependencies {
        override val logger get() = this@AdsTestContainer.logger
        override val currentDuration get() = clock
    })
    /**
     * The interactor throws if read, so any live-update fetch fails the test.
     */
    val liveUpdates = LiveUpdatesManager(object : LiveUpdatesManager.Dependencies {
        override val interactor: LiveUpdatesInteractor get() = error("no live updates server in these tests")
        override val scope get() = this@AdsTestContainer.scope
        override val logger get() = this@AdsTestContainer.logger
    })
    /**
     * A feature provider with its one setting switched on.
     */
    val features = AdFeatureProviderImpl(object : AdFeatureProviderImpl.Dependencies {
        override fun getScope() = scope
    }, AdFeatureProviderImpl.Settings(true))
    val revenue = AdRevenueTracker()
    /**
     * Built from context; context.showTimer() returns this same instance.
     */
    val timer = ShowTimer(context)
    val liveState = AdLiveStateImpl()
    val launchTracker = AdExternalLaunchTrackerImpl(context)
    /**
     * Declared last, after every field that context returns.
     */
    val manager = AdManagerFullscreen(context)

    /** Starts the manager as the ad manager does once mediation is up: events wired, first fetches. */
    fun start(): AdsTestContainer {
        // The pre-bidding adapter reads its unit from the store's config, as the SDK's config apply sets it.
        loaderDependencies.adsConfig.config = loaderDependencies.mediationConfig()
        // The collectors are launched before the fetches. With the Unconfined scope, each one runs
        // right here up to its first suspension, so events emitted during the fetches below reach
        // the manager.
        scope.launch { interstitials.events.collect { manager.onInterstitialEvent(it) } }
        scope.launch { rewardeds.events.collect { manager.onRewardedEvent(it) } }
        manager.fetchInterstitial(true, false, null)
        manager.fetchRewarded(true, false, null)
        // Returns the container so construction and start can be chained.
        return this
    }

    /**
     * Recorded events with the given name, in recorded order. filter returns a new list, so later
     * events don't change it.
     */
    fun named(name: String) = events.filter { it.name == name }
}
