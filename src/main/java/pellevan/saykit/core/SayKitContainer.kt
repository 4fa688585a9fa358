package pellevan.saykit.core

/**
 * The SDK's services for the parts built on the container (the app state, the ad device id tracker
 * and others): the settings storage, made on first use, the analytics event logger, the logger and
 * the config store.
 */
class SayKitContainer(
    @JvmField val settingsStorageLazy: Lazy<SettingsStorage>,
    private val eventLogger: EventLogger,
    private val logger: Logger,
    private val configStore: ConfigStore,
) : AppStateDependencies, SdkDependencies2 {
    override fun getAnalytics(): EventLogger = eventLogger

    override fun getSettingsStorage(): SettingsStorage = settingsStorageLazy.value

    override fun getLogger(): Logger = logger

    override fun getClock(): ConfigStore = configStore
}
