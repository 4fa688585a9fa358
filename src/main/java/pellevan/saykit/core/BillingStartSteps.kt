package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * The billing's start (SayPayStatusCollector): the services it sets up under the names it uses,
 * and the steps it runs on the events it watches.
 */

/** The remote config the start reads (say_pay, saypay_status_check). */
internal val BillingEnvironment.remoteConfigManager: RemoteConfigManager get() = RemoteConfigManager

/** A remote config switch: on unless 0. */
internal fun Int.isEnabled(): Boolean = BooleanFlags.isEnabled(this)

/** Google Play's billing service. */
internal val BillingEnvironment.billingService: FailedConfirmationRetrier get() = purchaseApi

/** The SayPay web shop's purchase processor. */
internal val BillingEnvironment.billingClient: PurchaseProcessor get() = productStore as PurchaseProcessor

/** The reconfirmation helper: its ticks retry the failed confirmations. */
internal val BillingEnvironment.reconfirmationHelper: BillingReconfirmationScheduler get() = billingConfig

/** The helper's ticks. */
internal val BillingReconfirmationScheduler.results: Flow<PurchaseToken> get() = channel

/** The helper's services: the app's container. */
internal val BillingReconfirmationScheduler.dependencies: ReconfirmationScheduler get() = provider

/** The failed confirmations the helper retries (the container also holds the billing's). */
internal val ReconfirmationScheduler.purchaseRepository: FailedConfirmationRepository
    get() = (this as BillingDependencies).failedConfirmationRepository

/** The network's status, from the app's container. */
internal val ReconfirmationScheduler.networkMonitor: NetworkSource get() = (this as DependencyContainerImpl).connectivityMonitor

/** The network's status, from the app's container. */
internal val BillingDependencies.networkMonitor: NetworkSource get() = (this as DependencyContainerImpl).connectivityMonitor

/** Whether the device is online, each change once. */
internal val NetworkSource.isConnected: Flow<Boolean> get() = status.map { it.isConnected }.distinctUntilChanged()

/** The Play client. */
internal val BillingDependencies.billing: BillingController get() = billingController

/** What the Play client reports: the purchases updated. */
internal val BillingController.resultChannel: Flow<Any?> get() = results

/** The web shop's commands in work: the players' purchases in the web shop's own page. */
internal val SayPayBillingImpl.Dependencies.consumableController: SayPayBillingImpl.Dependencies get() = this

/** The links the web shop sends the player back with after a purchase. */
internal val SayPayBillingImpl.Dependencies.commandsInWork: Flow<WebShopPurchase> get() = deepLinks.filterIsInstance<WebShopPurchase>()

/** Play reported purchases: while no purchase is under way, the game is told of bought products waiting. */
internal suspend fun BillingUpdate(service: FailedConfirmationRetrier) = RunActionSuspend(service).run()

/** The network is back: the Play client connects again. */
internal suspend fun BillingReconnect(service: FailedConfirmationRetrier) {
    service.dependencies.billingController.connect()
}

/** A reconfirmation tick: the web shop's failed confirmations are acknowledged again too. */
internal suspend fun ReconfirmationResultHandler(manager: BillingManager) {
    (manager.environment.productStore as? PurchaseProcessor)?.retryFailedConfirmations()
}

/** A confirmation failed and was kept: the retries start over, the first after the helper's delay. */
internal fun ReconfirmPurchases(helper: BillingReconfirmationScheduler) = helper.onConfirmationFailed()

/** The network is back: the failed confirmations are retried now. */
internal suspend fun ReconfirmOnReconnect(helper: BillingReconfirmationScheduler) = StateEmitter(helper).emitTick(true)

/**
 * The start's sync: the failed confirmations kept from an earlier run are read and, when there
 * are any, retried.
 */
internal suspend fun InitialBillingSync(manager: BillingManager) {
    val repository = manager.environment.billingService.dependencies.failedConfirmationRepository
    repository.load()
    if (!repository.purchases.value.isNullOrEmpty()) manager.environment.reconfirmationHelper.onConfirmationFailed()
}

/** The failed confirmations waiting are retried under the retrier's lock (RunPendingSuspend). */
internal suspend fun FailedConfirmationRetrier.runLocked() = consume(ReconfirmationTick)
