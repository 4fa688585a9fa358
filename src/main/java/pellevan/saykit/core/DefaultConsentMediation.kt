package pellevan.saykit.core

import com.applovin.sdk.AppLovinPrivacySettings

/**
 * The consent of the mediation adapters: granting tells each adapter the user consented (revoking
 * is done by ConsentManager2).
 */
class DefaultConsentMediation(val dependencies: Dependencies) : ConsentMediation {
    interface Dependencies {
        val logger: Logger
    }

    val adapters: List<Any> = listOf(AppLovinConsentAdapter())

    override fun grantConsent() {
        (dependencies.logger as AndroidLogger).logDebug("[ConsentMediation][grant]")
        for (adapter in adapters) {
            adapter as AppLovinConsentAdapter
            AppLovinPrivacySettings.setHasUserConsent(true)
        }
    }
}
