package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the player bought the no-ads premium; interstitials are not shown while it is on.
 */
interface PremiumState {
    val isPremium: StateFlow<Boolean>
}
