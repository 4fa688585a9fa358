package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The no-ads premium mode the game turns on and off. It starts as the player's settings keep it and
 * every change is kept there for the next start. The ad code reads isPremium: while it is on no
 * banner or in-play ad is shown and no interstitial is; a banner on screen is taken down.
 */
class PremiumManagerImpl(private val dependencies: Dependencies) : PremiumState {
    interface Dependencies {
        val logger: Logger

        /** The mode as the player's settings keep it. */
        val storedPremium: Boolean

        fun storePremium(premium: Boolean)
    }

    private val premium = MutableStateFlow(dependencies.storedPremium)

    override val isPremium: StateFlow<Boolean> = premium.asStateFlow()

    /** offerwall: the offerwall granted it (only logged). */
    fun enablePremium(offerwall: Boolean) {
        dependencies.logger.logDebug("[PremiumManager][enablePremium] offerwall=$offerwall")
        setPremium(true)
    }

    fun disablePremium(offerwall: Boolean) {
        dependencies.logger.logDebug("[PremiumManager][disablePremium] offerwall=$offerwall")
        setPremium(false)
    }

    private fun setPremium(value: Boolean) {
        if (premium.value == value) return
        premium.value = value
        dependencies.storePremium(value)
    }
}
