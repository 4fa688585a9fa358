package pellevan.saykit.core

/**
 * What CurrencyTrackerImpl works with: its logger, the event logger (analytics), and the settings
 * that keep the balances (an AnalyticsSettings).
 */
interface AmountsTrackerDependencies {
    val logger: Logger
    val analytics: EventLogger
    val analyticsSettings: SettingsStorage
}
