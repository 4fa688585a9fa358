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

    /** The SayPay web shop's billing (purchase flow, SayPayBilling's implementation) is not written yet. */
    override fun getProductStore(): SayPayBilling = error("the web shop's billing waits for its purchase flow (SayPayBilling)")

    /** The restore's progress dialog and result popup (BillingProgressHolder, BillingProgressDialog) wait for the host's dialogs. */
    override fun getRestoreProgress(): RestoreScope = error("the restore progress dialog waits for BillingProgressHolder")
    override fun getRestoreResultPresenter(): RestoreResultPresenter = error("the restore result popup waits for BillingProgressHolder")
}
