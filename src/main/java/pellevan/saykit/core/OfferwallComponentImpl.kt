/*
 * Builds the offerwall's parts from the app's dependency container and hands them out as a
 * CoreComponent. The analytics, the reward repository and the reward loader are lazy and reach
 * each other through getters. The first time the loader reads its repository, the repository is
 * built, and it builds the analytics when it first uses them. webStore and offerwallState return
 * the same loader. Constructing the component also fills OfferwallScreen.dependencies, a lateinit
 * the screen reads, so the component must exist before the offerwall screen opens.
 */
package pellevan.saykit.core

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import okhttp3.OkHttpClient

/**
 * The offerwall as the app's container gives it: the game's activities from the activity tracker,
 * the remote config in force, events through the analytics event logger, and one reward loader
 * (fed by the reward repository) as both the manager's web store and the screen's state.
 */
internal class OfferwallComponentImpl(private val container: DependencyContainerImpl) : CoreComponent {
    private val analytics by lazy { OfferwallAnalyticsImpl(container.eventLogger) }
    /**
     * One object serves as both config source and config store. Its runtime is read from the
     * container's remote config on every access, so a config replaced later is still seen.
     */
    private val config = object : ConfigSource, ConfigStore {
        override val currentConfig = object : CurrentConfig {
            override val runtime get() = container.remoteConfig.runtime
        }
    }
    private val repository by lazy {
        OfferwallRewardRepository(object : OfferwallRewardDependencies {
            override val appConfig = container.appKeyStore
            override val advertisingInfo = container.advertisingInfo
            // The vendor id is read from the device id manager on each access, not captured once.
            override val vendorInfo = object : VendorInfo { override val idfv get() = container.deviceIdManager.value }
            override val logger: Logger = container.logger
            override val analytics: OfferwallAnalytics get() = this@OfferwallComponentImpl.analytics
            override val preferences: ErrorReporter = container.exceptionReporter
            override val coroutineContexts: CoroutineContexts2 = container.coroutineContexts
            // The repository is lazy, so this client is made once, on the repository's first use.
            override val httpClient = OkHttpClient()
        })
    }
    private val loader by lazy {
        OfferwallRewardLoader(object : OfferwallState {
            override val getLogger: Logger = container.logger
            override val getEventLogger: OfferwallAnalytics get() = analytics
            override val getClock: ConfigSource = config
            override val getScope: CoroutineScope = container.scope
            // This is a getter, so the repository is built only when the loader first asks for it.
            override val getBillingProducts get() = repository
        })
    }

    override val context: Context get() = container.context
    override val appScope: CoroutineScope get() = container.scope
    /**
     * Read from the service locator on each access, not from the container.
     */
    override val logger: Logger get() = ServiceLocator.logger.value
    override val remoteConfig: ConfigSource get() = config
    override val activityTracker = object : OfferwallActivitySource {
        // Null values of the tracker's current activity are dropped, so collectors receive only
        // activities.
        override val gameActivityEvents: Flow<Activity> get() = container.gameActivityTracker.getCurrentActivity().filterNotNull()
    }
    override val webStore: OfferwallState get() = loader
    override val offerwallState: OfferwallState get() = loader

    /**
     * The screen's page: the app key, device and advertising ids, language, SDK version and the
     * config in force, with the offerwall manager the screen reports its close to.
     */
    init {
        OfferwallScreen.dependencies = object : OfferwallScreenDependencies {
            // The contexts are cast to CoroutineContextHolder2 when this object is built in init.
            // If the container's contexts are another type, constructing the component throws.
            override val coroutineContexts = lazyOf<CoroutineContexts2>(container.coroutineContexts as CoroutineContextHolder2)
            // ViewModelProvider keyed on the activity returns the view model already kept for it.
            // The factory below runs only when none exists yet, and the saved-state handle comes
            // from that first creation.
            override fun createViewModel(activity: pellevan.saykit.feature.offerwall.OfferwallActivity): OfferwallViewModel =
                ViewModelProvider(activity, viewModelFactory {
                    initializer {
                        OfferwallViewModel(
                            AdvertisingIdProviderImpl(container.advertisingInfo.idfa), container.appKeyStore, AppVersionProviderImpl(activity),
                            CountryProviderImpl(activity), DeviceIdProviderImpl(container.deviceIdManager.value), container.eventLogger,
                            LanguageProviderImpl(LanguageData(container.languageManager.languageState.language, null, null)), ServiceLocator.logger.value,
                            ServiceLocator.offerwallManager.value, SdkVersionProviderImpl(ServiceLocator.sdkInfo.value.name),
                            PackageInfoProviderImpl(), StoreLauncherImpl(object : StoreLauncherDependencies {
                                override val appLauncher = AppLauncherImpl(activity)
                                override val storeOpener = StoreOpenerImpl(activity)
                            }), config, container.exceptionReporter, createSavedStateHandle(),
                        )
                    }
                })[OfferwallViewModel::class.java]
        }
    }
}
