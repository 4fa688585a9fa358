package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex

/**
 * The SDK's billing manager. It also listens to the Play client: purchases Play reports outside a
 * purchase flow are checked and, when one is for the game, the game is told; the reconfirmation
 * helper's ticks retry the failed confirmations.
 */
class BillingManagerImpl(override val environment: BillingEnvironment) : BillingManager {
    override var connected: Boolean = false
    override var restored: Boolean = false
    override var enabled: Boolean = true
    override var sayPayEnabled: Boolean = false
    override val enabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val mutex: Mutex = Mutex()

    /** Set by the game's bridge: bought products wait for the game (see getNonConfirmedProducts). */
    var onNonConfirmedPurchaseReceived: (() -> Unit)? = null

    init {
        environment.billingController.results
            .onEach { update ->
                if (update is PurchaseUpdate && environment.purchaseApi.onPurchasesUpdated(update)) {
                    onNonConfirmedPurchaseReceived?.invoke()
                }
            }
            .launchIn(environment.scope)
        environment.billingConfig.channel
            .onEach { reason -> BillingReconfirmationAction(this, reason).invoke(environment.scope) }
            .launchIn(environment.scope)
    }

    override suspend fun purchase(
        product: BillingTypedProductId,
        options: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse = PurchaseContinuation(this, product, options, metadata).invokeSuspend()

    override suspend fun makePurchase(
        product: BillingTypedProductId,
        options: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): TypedPurchaseResult = when (options.store ?: PaymentStore.Platform) {
        PaymentStore.Platform -> TypedPurchaseResult(environment.purchaseApi.purchase(product, options, metadata), PaymentStore.Platform)
        PaymentStore.SayPay -> TypedPurchaseResult(environment.productStore.purchase(product, options, metadata), PaymentStore.SayPay)
    }

    /**
     * A web-shop purchase the shop does not take (turned off) is made in the platform's store
     * instead; every other outcome goes to the game as it is.
     */
    override suspend fun handlePurchaseResult(
        product: BillingTypedProductId,
        result: TypedPurchaseResult,
        options: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse {
        if (result.store == PaymentStore.SayPay && result.response.error?.code == ErrorCode.ServiceDisabled) {
            val platform = with(BillingPaymentOptions) { options.copyWithPlatformStore() }
            return handlePurchaseResult(product, makePurchase(product, platform, metadata), platform, metadata)
        }
        return result.response
    }

    override suspend fun confirmPurchase(request: BillingRequest): BillingResponse =
        billingCheck(request, "confirmPurchase").invoke(environment.scope)

    /**
     * Asks Play and the web shop for the bought products the game has not accepted; when there
     * are any, the game is told.
     */
    override suspend fun checkNonConfirmedPurchases() {
        val response = fetchNonConfirmedProducts()
        if ((response.result as? List<*>)?.isNotEmpty() == true) {
            onNonConfirmedPurchaseReceived?.invoke()
        }
    }

    override suspend fun fetchProducts(products: List<ProductInfo>): BillingResponse =
        environment.purchaseApi.fetchProducts(products)

    /**
     * The bought products the game has not accepted: Play's and, once the web shop's status is
     * kept in step (restored, as a restore adds its purchases), the web shop's. A side that fails
     * (its error is reported) adds none; the error is answered only when neither gives a list.
     */
    override suspend fun fetchNonConfirmedProducts(): BillingResponse {
        val platform = ConnectBillingSuspend(this).run() as BillingResponse
        if (!restored) return platform
        val webShop = RetrieveTokenAction(this)() as BillingResponse
        val lists = listOf(platform, webShop).mapNotNull { it.result as? List<*> }
        return if (lists.isEmpty()) platform else BillingResponse(lists.flatten())
    }

    override suspend fun getPurchasedProducts(): BillingResponse =
        StartupCollector(this).invoke(environment.scope) as BillingResponse

    override suspend fun setWebShopParams(params: WebShopParams) {
        runSyncWebShopParams(params)
    }

    override suspend fun launchOpenWebShop(params: WebShopParams) {
        environment.productStore.launchOpenWebShop(params)
    }
}
