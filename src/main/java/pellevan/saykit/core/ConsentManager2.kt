package pellevan.saykit.core

import com.applovin.sdk.AppLovinPrivacySettings

class ConsentManager2(private val delegate: AppComponents) :
    ConsentManagerApi,
    ConsentDependencies by delegate {

    val appRuntime: AppRuntime
        get() = (configStore as RuntimeSync).runtime

    suspend fun revokeConsentFully() {
        analytics.logEvent("gdpr_revoke_consent")
        // Revoke the stored consent and reset its timestamp to the fixed revocation value
        val storage = consentStorage as DefaultConsentStorage
        (storage.dependencies.logger as AndroidLogger).logDebug("[ConsentStorage][revoke]")
        storage.setConsent(false)
        (storage.dependencies.preferences as LocalPreferences).gdprTimestamp = 1584621000
        Prefs.setInt("SAYKIT_GDPR_TIMESTAMP", 1584621000)
        storage.consentTimestamp = 1584621000
        // Withdraw consent from every mediation adapter
        val mediation = consentMediation as DefaultConsentMediation
        (mediation.dependencies.logger as AndroidLogger).logDebug("[ConsentMediation][revoke]")
        for (adapter in mediation.adapters) {
            adapter as AppLovinConsentAdapter
            AppLovinPrivacySettings.setHasUserConsent(false)
        }
        retryScheduler.retry()
        trackGrantConsent()
        consentStorage.grantConsent()
        consentMediation.grantConsent()
    }

    suspend fun revokeConsentWithEvent() {
        // Reset the Google consent controller and its popup
        val controller = consentController as GoogleConsentController
        (controller.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentController][reset]")
        val popup = controller.dependencies.consentPopup as GoogleConsentPopup
        (popup.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentPopup][reset]")
        popup.consentInformation.reset()
        analytics.logEvent("gdpr_revoke_consent")
        // Revoke the stored consent and reset its timestamp to the fixed revocation value
        val storage = consentStorage as DefaultConsentStorage
        (storage.dependencies.logger as AndroidLogger).logDebug("[ConsentStorage][revoke]")
        storage.setConsent(false)
        (storage.dependencies.preferences as LocalPreferences).gdprTimestamp = 1584621000
        Prefs.setInt("SAYKIT_GDPR_TIMESTAMP", 1584621000)
        storage.consentTimestamp = 1584621000
        if (consentController.updateConsent(true)) {
            trackGrantConsent()
            consentStorage.grantConsent()
        }
    }

    suspend fun revokeConsentWithMediation() {
        // Withdraw consent from every mediation adapter
        val mediation = consentMediation as DefaultConsentMediation
        (mediation.dependencies.logger as AndroidLogger).logDebug("[ConsentMediation][revoke]")
        for (adapter in mediation.adapters) {
            adapter as AppLovinConsentAdapter
            AppLovinPrivacySettings.setHasUserConsent(false)
        }
        retryScheduler.retry()
        trackGrantConsent()
        consentStorage.grantConsent()
        consentMediation.grantConsent()
    }

    suspend fun resetConsent() {
        // Reset the Google consent controller and its popup
        val controller = consentController as GoogleConsentController
        (controller.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentController][reset]")
        val popup = controller.dependencies.consentPopup as GoogleConsentPopup
        (popup.dependencies.logger as AndroidLogger).logDebug("[GoogleConsentPopup][reset]")
        popup.consentInformation.reset()
        if (consentController.updateConsent(false)) {
            trackGrantConsent()
            consentStorage.grantConsent()
        }
    }

    fun trackGrantConsent() {
        analytics.logEvent("gdpr_grant_consent")
    }
}
