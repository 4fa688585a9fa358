package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * What the Google Play billing service (FailedConfirmationRetrier) works with: the Play client,
 * the backend validator, the billing database's stores and where failures are reported.
 */
internal interface BillingDependencies {
    val logger: Logger
    val coroutineContexts: CoroutineContexts2
    val scope: CoroutineScope
    val billingController: BillingController
    val billingValidator: PlatformBillingValidator
    val billingStorage: BillingStorage
    val failedConfirmationRepository: FailedConfirmationRepository
    val billingTracker: BillingTracker
}
