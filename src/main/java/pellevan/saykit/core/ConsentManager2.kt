/*
 * Implements the consent API by taking its collaborators from the injected delegate and running
 * revoke, reset and re-grant flows across storage, mediation adapters, the Google consent
 * controller and analytics. The flows share one order: they log and clear the affected component
 * first, then show or schedule the consent prompt, and only after that record a grant. Each flow
 * casts its collaborators to concrete types, so a different implementation makes the cast throw
 * ClassCastException.
 */
package pellevan.saykit.core

import com.applovin.sdk.AppLovinPrivacySettings

/**
 * Members of ConsentManagerDependencies such as analytics, consentStorage and consentMediation
 * come from delegate through interface delegation, so every flow below reads them from that one
 * object.
 */
internal class ConsentManager2(val delegate: ConsentManagerDependencies) :
    ConsentManagerApi,
    ConsentManagerDependencies by delegate {

    /**
     * The value is read again from the current config snapshot on each access and is never cached
     * here.
     */
    val appRuntime: RemoteConfig2
        get() = config.currentConfig.runtime

    /**
     * Storage and mediation are revoked first, and only after that are showConsent, the analytics
     * grant event, the storage grant and the mediation grant run, in that order.
     */
    suspend fun revokeConsentFully() {
        analytics.trackEvent("gdpr_revoke_consent")
        // Revoke the stored consent and reset its timestamp to the fixed revocation value
        val storage = consentStorage as ConsentStorage
        (storage.dependencies.logger as AndroidLogger).logDebug("[ConsentStorage][revoke]")
        storage.setConsent(false)
        (storage.dependencies.analyticsSettings as SayKitAnalyticsSettings).gdprTimestamp = 1584621000
        // The same value goes to the analytics settings, the persisted preference and the storage
        // field, so all three copies agree.
        PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", 1584621000)
        storage.grantedTimestamp = 1584621000
        // Withdraw consent from every mediation adapter
        val mediation = consentMediation as DefaultConsentMediation
        (mediation.dependencies.logger as AndroidLogger).logDebug("[ConsentMediation][revoke]")
        for (adapter in mediation.adapters) {
            // The cast throws for any other adapter type, and the call below sets AppLovin's
            // global flag, so each pass sets the same value.
            adapter as AppLovinConsentAdapter
            AppLovinPrivacySettings.setHasUserConsent(false)
        }
        retryScheduler.showConsent()
        trackGrantConsent()
        consentStorage.grantConsent()
        consentMediation.grantConsent()
    }

    suspend fun revokeConsentWithEvent() {
        // Reset the Google consent controller and its popup
        val controller = consentController as GoogleConsentController
        (controller.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentController][reset]")
        val popup = controller.dependencies.consentProvider as GoogleConsentManager
        (popup.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentPopup][reset]")
        popup.consentInformation.reset()
        analytics.trackEvent("gdpr_revoke_consent")
        // Revoke the stored consent and reset its timestamp to the fixed revocation value
        val storage = consentStorage as ConsentStorage
        (storage.dependencies.logger as AndroidLogger).logDebug("[ConsentStorage][revoke]")
        storage.setConsent(false)
        (storage.dependencies.analyticsSettings as SayKitAnalyticsSettings).gdprTimestamp = 1584621000
        PreferenceCache.instance.putInt("SAYKIT_GDPR_TIMESTAMP", 1584621000)
        storage.grantedTimestamp = 1584621000
        // Storage is granted again only when showConsent(true) returns true; otherwise consent
        // stays revoked with the fixed timestamp.
        if (consentController.showConsent(true)) {
            trackGrantConsent()
            consentStorage.grantConsent()
        }
    }

    /**
     * Only mediation is revoked here, so stored consent is not revoked before the grant sequence
     * that also ends revokeConsentFully.
     */
    suspend fun revokeConsentWithMediation() {
        // Withdraw consent from every mediation adapter
        val mediation = consentMediation as DefaultConsentMediation
        (mediation.dependencies.logger as AndroidLogger).logDebug("[ConsentMediation][revoke]")
        for (adapter in mediation.adapters) {
            adapter as AppLovinConsentAdapter
            AppLovinPrivacySettings.setHasUserConsent(false)
        }
        retryScheduler.showConsent()
        trackGrantConsent()
        consentStorage.grantConsent()
        consentMediation.grantConsent()
    }

    suspend fun resetConsent() {
        // Reset the Google consent controller and its popup
        val controller = consentController as GoogleConsentController
        (controller.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentController][reset]")
        val popup = controller.dependencies.consentProvider as GoogleConsentManager
        (popup.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentPopup][reset]")
        popup.consentInformation.reset()
        // Nothing is revoked in this flow, so a true result only adds an analytics grant and a
        // storage grant.
        if (consentController.showConsent(false)) {
            trackGrantConsent()
            consentStorage.grantConsent()
        }
    }

    /**
     * Each call runs a new ConsentRevokeAction instead of any of the flows above.
     */
    override suspend fun revokeConsent() = ConsentRevokeAction().run()

    fun trackGrantConsent() {
        analytics.trackEvent("gdpr_grant_consent")
    }
}
