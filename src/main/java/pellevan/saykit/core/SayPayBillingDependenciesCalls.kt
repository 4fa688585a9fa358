package pellevan.saykit.core

import pellevan.shared.platform.CurrentDuration

/**
 * The SayPay billing's services under the names its purchase flow (PurchaseRequestCoroutine) uses.
 */
internal val SayPayBillingImpl.Dependencies.log: Logger get() = logger

internal val SayPayBillingImpl.Dependencies.billingApi: WebShopApi get() = api

/** The platform's billing service: its database keeps the purchase requests. */
internal val SayPayBillingImpl.Dependencies.billingComponent: FailedConfirmationRetrier get() = platform

internal val SayPayBillingImpl.Dependencies.currentDuration: CurrentDuration
    get() = platform.dependencies.billingValidator.currentDuration

/** The checkout session's main-thread dispatch (the purchase screen's opener). */
internal val SessionHolder.dependencies: MainDispatchDependencies get() = delegate.getAdConfig() as MainDispatchDelegate

internal val PurchaseAttempt.type: ProductType2 get() = productType

/** The web shop's storage (the purchase attempt in progress, its purchases). */
internal val SayPayBillingImpl.Dependencies.storage: SayPayStorage get() = sayPay

/** The purchase attempt kept as in progress, null when none (LoadPurchaseAttempt). */
internal suspend fun SayPayStorage.getPurchaseAttemptInProgress(): PurchaseAttempt? = LoadPurchaseAttempt(this)()

/** A failure with its cause and no message of its own. */
internal fun Logger.error(tag: String, method: String, throwable: Throwable) = error(tag, method, null, throwable)
