package pellevan.saykit.core

/**
 * The SDK's services for the parts built on the container: the settings storage, made on first
 * use, and the analytics event logger.
 */
class SayKitContainer(
    @JvmField val settingsStorageLazy: Lazy<SettingsStorage>,
    private val eventLogger: EventLogger,
) : AppStateDependencies {
    override fun getAnalytics(): EventLogger = eventLogger

    override fun getSettingsStorage(): SettingsStorage = settingsStorageLazy.value
}
