package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration

/**
 * What GoogleConsentController needs: the logger and analytics, the consent provider, the loader
 * shown while a request started from the settings runs, the remote config (its consent timeout)
 * and the clock.
 */
internal interface ConsentDelegate {
    val logger: Logger
    val analytics: EventTracker
    val consentProvider: ConsentManager
    val scope: LoaderPopup
    val config: ConfigProvider
    val currentDuration: CurrentDuration
}
