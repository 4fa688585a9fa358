/*
 * Revokes consent through the consent manager, but only once remote config is fetched, the app is
 * published and the GDPR timestamp is positive.
 */
package pellevan.saykit.core

internal class ConsentRevokeAction {

    suspend fun run() {
        // The cast throws ClassCastException if the locator holds another manager type.
        val runtime = ServiceLocator.consentManager.value as ConsentManager2

        runtime.delegate.logger.logDebug("[ConsentManager][revoke]")

        if (!runtime.delegate.remoteConfig.fetched) return

        if (!runtime.appRuntime.published) return

        if (runtime.appRuntime.gdprTimestamp <= 0) return

        // With Google consent enabled the event-based revoke is used instead of the full one.
        if (runtime.appRuntime.googleConsentEnabled) {
            runtime.revokeConsentWithEvent()
        } else {
            runtime.revokeConsentFully()
        }
    }
}
