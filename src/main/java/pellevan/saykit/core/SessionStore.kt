package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Where the SayPay purchase flow keeps the payment page it has open and the result link it waits
 * for. SessionHolder is the implementation.
 */
interface SessionStore

/**
 * The game's activity lifecycle, as the purchase flow follows the player to the browser and back.
 */
interface PurchaseActivityEvents {
    val events: Flow<ActivityState>
}

/**
 * Suspends until the game's activity is resumed.
 */
internal suspend fun Flow<ActivityState>.waitActivityResumed() {
    first { it is ActivityResumed }
}
