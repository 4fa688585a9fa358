package pellevan.saykit.core

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope

/**
 * The billing manager's and the game's billing requests' view of the app's container: the
 * container's Play client, billing database and reconfirmation helper, one Play purchase helper,
 * the purchase tracker, and the billing manager itself as the requests' storage.
 */
internal class BillingEnvironmentImpl(private val container: DependencyContainerImpl) : BillingEnvironment, ServiceLocator3 {
    private val retrier by lazy { FailedConfirmationRetrier(container) }
    private val reconfirmation by lazy { BillingReconfirmationScheduler(container) }
    private val purchaseStateHolder = PurchaseStateHolder()

    override fun getLogger(): Logger = container.logger
    override fun getScope(): CoroutineScope = container.scope
    override fun getCoroutineContexts(): CoroutineContexts2 = container.coroutineContexts
    override fun getGson(): Gson = container.gson
    override fun getBillingController() = container.billingController
    override fun getPurchaseApi() = retrier
    override fun getBillingStorage() = container.billingStorage
    override fun getBillingConfig() = reconfirmation
    override fun getPurchaseEventTracker(): BillingTracker = container.billingTracker
    override fun getPurchaseStateHolder() = purchaseStateHolder
    override fun getRemoteConfig(): ValidatorDependencies = container.billingValidator
    override fun getStorage(): Storage = ServiceLocator.billingManager.value

    /** The SayPay web shop's billing, over the SayPay API (its calls through OkHttp and the live server). */
    private val productStore by lazy { SayPayBillingImpl(SayPayComponents(container, retrier)) }

    override fun getProductStore(): SayPayBilling = productStore

    /** The restore's progress dialog and its outcome's message, on the game's activity. */
    private val restoreProgress by lazy {
        BillingDialogHost(object : BillingDialogHost.Dependencies {
            override val logger: Logger = container.logger
            override val scope = container.scope
            override val coroutineContexts: CoroutineContexts2 = container.coroutineContexts
            override val currentDuration = container.currentDuration
            override val activityProvider = object : BillingDialogHost.ActivitySource {
                override val commands = container.gameActivityTracker.currentActivity
            }
        })
    }
    private val restoreResult by lazy {
        DialogPresenter(object : DialogPresenter.Dependencies {
            override fun getLogger(): Logger = container.logger
            override fun getCoroutineContexts(): CoroutineContexts2 = container.coroutineContexts
            override fun getActivityProvider() = object : DialogPresenter.ActivitySource {
                override val dialogActivityFlow = container.gameActivityTracker.currentActivity
            }
        })
    }

    override fun getRestoreProgress(): RestoreScope = restoreProgress
    override fun getRestoreResultPresenter(): RestoreResultPresenter = restoreResult
}
