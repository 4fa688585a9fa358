package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration

/**
 * What ConsentStorage needs: the clock for the grant time, the logger and the analytics settings
 * the GDPR timestamp is kept in.
 */
interface ConsentStorageDependencies {
    val currentDuration: CurrentDuration
    val logger: Logger
    val analyticsSettings: SettingsStorage
}
