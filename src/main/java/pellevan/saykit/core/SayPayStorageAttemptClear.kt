package pellevan.saykit.core

import kotlinx.coroutines.withContext

/**
 * The purchase attempt is over (the purchase flow passes null): the one kept is cleared.
 */
internal suspend fun SayPayStorage.setPurchaseAttemptInProgress(purchaseAttempt: Nothing?) {
    logger.log("SayPayStorage", "setPurchaseAttemptInProgress", "attempt=$purchaseAttempt")
    withContext(coroutineContexts.IO) {
        settings.setPurchaseAttemptState(purchaseAttempt)
    }
}
