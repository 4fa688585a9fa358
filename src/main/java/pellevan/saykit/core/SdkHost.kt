package pellevan.saykit.core

/**
 * What PlayerIdManager reads: the log, the analytics event logger and the analytics settings the
 * player id is kept in.
 */
interface SdkHost {
    val logger: Logger
    val analytics: EventLogger
    val storage: SettingsStorage
}
