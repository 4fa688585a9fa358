package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BillingController(
    host: AppComponents
) : BillingClientProvider2, ContextProvider3 by host, BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * There is no replay and no buffer, so emit suspends until every subscriber takes the value.
     * Values sent while nothing collects are lost.
     */
    private val resultChannel: MutableSharedFlow<Any?> = MutableSharedFlow()
    val results: MutableSharedFlow<Any?> = resultChannel
    private val stateFlow: MutableStateFlow<Any> = MutableStateFlow(BillingState)
    /**
     * Built on first use, with this object registered as the purchases listener.
     */
    private val clientLazy: Lazy<BillingClient> = lazy { createBillingClient(this) }

    private var resultChannelJob: Job? = null
    private var connectionState: CompletableDeferred<*>? = null
    private var purchaseToken: String? = null

    /**
     * Each listener callback only launches work on scope and returns at once, so the billing
     * client's callback thread never waits on the handling.
     */
    override fun onBillingServiceDisconnected() {
        scope.launch { BillingDisconnectedAction(this@BillingController).invoke() }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        scope.launch { BillingSetupFinishedAction(result, this@BillingController).invoke() }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        scope.launch { PurchasesUpdatedAction(result, this@BillingController, purchases).invoke() }
    }

    /**
     * Every billing call runs on the billing context. The fallback turns a bare BillingResult into
     * the same result type the call returns on success.
     */
    suspend fun withBillingClient(
        fallback: (BillingResult) -> Any?,
        block: suspend CoroutineScope.() -> Any?
    ): Any? {
        return withContext(coroutineContexts.billing) {
            BillingResultFactory(this@BillingController, block, fallback).invoke()
        }
    }

    public suspend fun launchPurchaseFlow(productDetails: ProductDetails, planCode: String, platformPlanToken: Boolean, cuidHash: String): Any? {
        return withBillingClient(
            fallback = { toPurchaseResult(it) },
            block = { LaunchPurchaseFlowCall(this@BillingController, productDetails, planCode, platformPlanToken, cuidHash).invoke() },
        )
    }

    public suspend fun connect(): Any? {
        return withBillingClient(
            fallback = { toUnitResult(it) },
            block = { ConnectCall(this@BillingController).invoke() },
        )
    }

    public suspend fun queryActivePurchases(productDetails: ProductQuery): Any? {
        return withBillingClient(
            fallback = { toPurchasesResult(it) },
            block = { ActivePurchasesCall(this@BillingController, productDetails).invoke() },
        )
    }

    public suspend fun consumePurchase(productType: String): Any? {
        return withBillingClient(
            fallback = { asBillingResult(it) },
            block = { ConsumePurchaseCall(this@BillingController, productType).invoke() },
        )
    }

    public suspend fun queryProductDetails(productIds: List<String>, productDetails: ProductQuery): Any? {
        return withBillingClient(
            fallback = { toProductDetailsResult(it) },
            block = { ProductDetailsCall(this@BillingController, productIds, productDetails).invoke() },
        )
    }

    public suspend fun queryPurchaseHistory(productType: String): Any? {
        return withBillingClient(
            fallback = { asBillingResultCopy(it) },
            block = { PurchaseHistoryCall(this@BillingController, productType).invoke() },
        )
    }

    companion object {
        public fun createBillingClient(controller: BillingController): BillingClient {
            // Play Billing requires pending purchases to be enabled before build(), and here they
            // are enabled for one-time products.
            return BillingClient.newBuilder(controller.context)
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .setListener(controller)
                .build()
        }

        public fun toPurchaseResult(result: BillingResult): PlanSelection {
            return PlanSelection(result, null)
        }

        public fun asBillingResult(result: BillingResult): BillingResult {
            return result
        }

        public fun toUnitResult(result: BillingResult): Pair<BillingResult, Nothing?> {
            return result to null
        }

        public fun asBillingResultCopy(result: BillingResult): BillingResult {
            return result
        }

        /**
         * A failure gives an empty purchase list, never a null one.
         */
        public fun toPurchasesResult(result: BillingResult): PurchasesResult {
            return PurchasesResult(result, emptyList())
        }

        /**
         * A failure gives a null product details list.
         */
        public fun toProductDetailsResult(result: BillingResult): ProductDetailsResult {
            return ProductDetailsResult(result, null)
        }
    }
}
