package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * The SDK's services for the parts built on the container (the app state, the ad device id tracker
 * and others): the settings storage, made on first use, the analytics event logger, the logger and
 * the config store; for the web shop's return monitor, the game's activity, the SDK's settings and
 * the app's scope.
 */
class SayKitContainer(
    @JvmField val settingsStorageLazy: Lazy<SettingsStorage>,
    private val eventLogger: EventLogger,
    private val logger: Logger,
    private val configStore: ConfigStore,
    private val activityProvider: ActivityProvider,
    private val settings: Settings,
    private val appScope: CoroutineScope,
) : AppStateDependencies, SdkDependencies2, AppDependencies2 {
    override fun getAnalytics(): EventLogger = eventLogger

    override fun getSettingsStorage(): SettingsStorage = settingsStorageLazy.value

    override fun getLogger(): Logger = logger

    override fun getClock(): ConfigStore = configStore

    override fun getActivityProvider(): ActivityProvider = activityProvider

    override fun getLifecycle(): ActivityProvider = activityProvider

    override fun getSettings(): Settings = settings

    override fun getAppScope(): CoroutineScope = appScope
}
