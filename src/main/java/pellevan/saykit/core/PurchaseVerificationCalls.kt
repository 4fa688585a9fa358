package pellevan.saykit.core

import kotlinx.coroutines.sync.Mutex

/**
 * The billing's members under the names the interrupted web-shop purchase's recovery
 * (PurchaseVerificationLambda) uses.
 */

/** The billing's lock: recoveries and restores never overlap. */
internal val BillingManager.coroutineContexts: Mutex get() = mutex

/** What the billing works with: the stores, the billing storage. */
internal val BillingManager.dependencies: BillingEnvironment get() = environment

/** The parameters of the last purchase started, or null when none is stored. */
internal suspend fun BillingStorage.getLastPurchaseParams(): ProductRecord? = PurchaseParamsLoader(this)()

/**
 * A web-shop purchase interrupted before its result was handled (the app closed at the checkout):
 * the attempt stored as in progress is cleared and handled as closed, its product loaded through
 * [loader]. Returns the attempt and its answer, or null when no attempt is stored or handling it
 * gave no answer.
 */
internal suspend fun SayPayBilling.handleInterruptedPurchase(loader: BatchSendCoroutine): Pair<PurchaseAttempt, BillingResponse>? =
    InterruptedPurchaseRecovery(this as PurchaseProcessor, "handleInterruptedPurchase", "") { loader.run(it) as BillingResponse }()
        ?.let { it.attempt to it.response }
