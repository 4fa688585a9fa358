package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/**
 * The billing's members under the names the web shop's entry (ShowWebShopCoroutine) uses.
 */

/** The billing's progress dialog, shown while the web shop is made ready. */
internal fun BillingEnvironment.getNetwork(): RestoreScope = restoreProgress

/** Shows the progress dialog. */
internal suspend fun RestoreScope.waitForReady() = showDialog()

/** Hides the progress dialog (on the main thread, after its minimum time on screen). */
internal suspend fun RestoreScope.finishLabel() = RestoreScope.hideDialog(this)

/** The Google Play billing service's dependencies. */
internal val FailedConfirmationRetrier.environment: BillingDependencies get() = dependencies

/** Where work off the caller's thread runs (the default dispatcher). */
internal val CoroutineContexts2.backgroundContext: CoroutineContext get() = default

/** The answer's text (the store's country code), or null for an error. */
internal fun BillingResponse.getResult(): String? = result as? String

/**
 * Opens the web shop for the player in the store's [country]. The login link that asked for the
 * shop ([login]) is logged with it.
 */
internal suspend fun SayPayBilling.showWebShop(params: WebShopParams, country: String, login: WebShopLogin) {
    val billing = this as SayPayBillingImpl
    LogUtil.log(billing.deps.logger, "SayPayBilling", "showWebShop", "login=${login.arguments}")
    billing.openWebShop(params, country)
}
