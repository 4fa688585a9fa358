package pellevan.saykit.core

/**
 * What ExperimentDeviceIdStore needs: the logger, the analytics settings the id is kept in and the
 * event logger its changes go to.
 */
internal interface ExperimentDependencies {
    val logger: Logger
    val deviceInfo: SayKitAnalyticsSettings
    val analytics: EventLogger
}
