package pellevan.saykit.core

/**
 * The start's consent step (the start's consentManager()): where the remote config asks for GDPR
 * consent (fetched, published, a positive GDPR timestamp) and the stored consent is missing or
 * older than that timestamp, the player is asked, through Google's consent form where the config
 * enables it, else through the SDK's own consent popup; an answer is stored as granted.
 */
internal object ConsentStart : InitService {
    override suspend fun init() {
        val manager = ServiceLocator.consentManager.value as ConsentManager2
        val storage = manager.consentStorage as ConsentStorage
        manager.logger.logDebug("[ConsentManager][init]")
        if (!manager.remoteConfig.fetched || !manager.appRuntime.published || manager.appRuntime.gdprTimestamp <= 0) return
        if (storage.consentGranted && manager.appRuntime.gdprTimestamp <= storage.grantedTimestamp) return
        if (manager.appRuntime.googleConsentEnabled) {
            // A form that fails or times out leaves the consent as it was; the start goes on.
            if (manager.consentController.showConsent(false)) {
                manager.trackGrantConsent()
                storage.grantConsent()
            }
        } else {
            // The SDK's popup returns once the player has accepted.
            manager.retryScheduler.showConsent()
            manager.trackGrantConsent()
            storage.grantConsent()
            manager.consentMediation.grantConsent()
        }
    }
}

/**
 * The start's privacy step (the start's privacyManager()): a stored consent is handed to the
 * mediation adapters.
 */
internal object PrivacyStart : PrivacyManager {
    override suspend fun processGdpr() {
        val manager = ServiceLocator.consentManager.value as ConsentManager2
        if ((manager.consentStorage as ConsentStorage).consentGranted) {
            manager.consentMediation.grantConsent()
        }
    }
}

/**
 * The start's Facebook step (the start's facebookTracker()): from here on FacebookTracker hands the
 * game's Facebook events to the SDK (before, it drops them).
 */
internal object FacebookTrackerStart : StartService {
    override suspend fun start() {
        FacebookTracker.initialized = true
    }
}
