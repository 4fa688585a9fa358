package pellevan.saykit.core

import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The SayPay purchase screen's controller (the name its logs carry): the holder of the browser
 * checkout's session, which also opens the web shop (ShowWebShopSuspend).
 */
typealias SayPayPurchaseUiController = SessionHolder

/** The link back the controller waits for; the web shop's opening drops any left over. */
internal var SessionHolder.pendingRequest: SayPayPurchaseMethod?
    get() = session
    set(value) {
        session = value
    }

/** The screen the controller waits on, as the type of link that may end it (setSession). */
internal var SessionHolder.currentScreen: KClass<*>?
    get() = sessionType
    set(value) {
        sessionType = value
    }

/** What the controller is built from. */
internal val SessionHolder.services: SessionHolderComponents get() = delegate

internal fun SessionHolderComponents.logger(): Logger = logger

/** SayPay's start: the billing, set up once its start has run (SayPayStatusCollector). */
internal fun SessionHolderComponents.sayPayInitializer(): BillingManager = ServiceLocator.billingManager.value

/** The opener of the web shop's page: the custom tab over the game. */
internal fun SessionHolderComponents.webShopOpener(): ChromeTabs = urlOpener

/** True once SayPay is set up (the billing start's enabledFlow). */
internal val BillingManagerImpl.initialized: Flow<Boolean> get() = enabledFlow

/** Suspends until [initialized] says true. */
internal suspend fun awaitInitialized(initialized: Flow<Boolean>) {
    initialized.first { it }
}

/** A call logged with the logger first, as the purchase screen's controller writes it. */
internal fun logMethodCall(logger: Logger, tag: String, method: String, message: String?) = logger.logMethodCall(tag, method, message)
