/*
 * Wraps a Play Billing client behind suspend functions. Each public operation goes through
 * withBillingClient, which switches to the billing coroutine context and gives
 * BillingConnectionSuspend a block plus a fallback; the result is cast to the caller's type.
 * Client callbacks for setup, disconnection and purchase updates are not handled inline: each one
 * launches a coroutine on scope that carries its arguments and this controller. The client is
 * built lazily with this controller as its purchases listener. Each fallback in the companion maps
 * a bare BillingResult to its operation's return type, with an empty or null payload.
 */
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

class BillingController(
    val host: ContextProvider3
) : BillingClientProvider2, ContextProvider3 by host, BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Kept private, but results exposes the same flow object, so an emit through either one
     * reaches the same collectors.
     */
    private val resultChannel: MutableSharedFlow<Any?> = MutableSharedFlow()
    val results: MutableSharedFlow<Any?> = resultChannel
    /**
     * The initial value is the BillingState object itself; the Any type lets any later state value
     * be set.
     */
    val stateFlow: MutableStateFlow<Any> = MutableStateFlow(BillingState)
    /**
     * lazy defaults to synchronized initialization, so createBillingClient runs at most once even
     * if several threads read billingClient at the same time.
     */
    val clientLazy: Lazy<BillingClient> = lazy { createBillingClient(this) }

    /** The client, built on first use. */
    val billingClient: BillingClient
        get() = clientLazy.value

    var resultChannelJob: Job? = null
    var connectionState: CompletableDeferred<PurchaseUpdate>? = null
    var purchaseToken: String? = null

    override fun onBillingServiceDisconnected() {
        // The listener callback returns at once and the work runs later on scope, so it can
        // suspend and may finish after further callbacks have arrived.
        scope.launch { OnBillingServiceDisconnected(this@BillingController).invoke() }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        scope.launch { BillingSetupFinishedCoroutine(result, this@BillingController).run() }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        scope.launch { purchasesUpdatedCoroutine(result, this@BillingController, purchases) }
    }

    /**
     * Runs block against the client on coroutineContexts.billing. fallback turns a BillingResult
     * into T in whatever case BillingConnectionSuspend picks. The result is cast to T without a
     * check.
     */
    suspend fun <T : Any> withBillingClient(
        fallback: (BillingResult) -> T,
        block: suspend (BillingClient) -> T?
    ): T {
        return withContext(coroutineContexts.billing) {
            BillingConnectionSuspend(this@BillingController, block, fallback).invoke(this) as T
        }
    }

    /**
     * If the fallback is used, it gives a PlanSelection that holds only the BillingResult, with
     * null as its second value.
     */
    public suspend fun launchPurchaseFlow(productDetails: ProductDetails, planCode: String?, platformPlanToken: Boolean, cuidHash: String?): PlanSelection {
        return withBillingClient(
            fallback = { toPurchaseResult(it) },
            block = { LaunchPurchaseFlowCall(this@BillingController, productDetails, planCode, platformPlanToken, cuidHash).invoke(it) },
        )
    }

    /**
     * If the fallback is used, it gives a pair of the BillingResult and null, returned as Any.
     */
    public suspend fun connect(): Any {
        return withBillingClient(
            fallback = { toUnitResult(it) },
            block = { observeClient(it) },
        )
    }

    /**
     * If the fallback is used, it gives the BillingResult with an empty purchase list.
     */
    public suspend fun queryActivePurchases(productDetails: PurchaseType): PurchasesResult {
        return withBillingClient(
            fallback = { toPurchasesResult(it) },
            block = { BillingConnectionJob(this@BillingController, productDetails).run(it) },
        )
    }

    public suspend fun consumePurchase(productType: String): BillingResult {
        return withBillingClient(
            fallback = { asBillingResult(it) },
            block = { BillingQueryContinuation(this@BillingController, productType).invoke(it) },
        )
    }

    /**
     * If the fallback is used, it gives the BillingResult with a null product details list.
     */
    public suspend fun queryProductDetails(productIds: List<String>, productDetails: PurchaseType): ProductDetailsResult {
        return withBillingClient(
            fallback = { toProductDetailsResult(it) },
            block = { queryProductDetailsBlock(it, productIds, productDetails) },
        )
    }

    public suspend fun acknowledgePurchase(productType: String): BillingResult {
        return withBillingClient(
            fallback = { asBillingResultCopy(it) },
            block = { AcknowledgePurchaseAction(it, productType).invoke() },
        )
    }

    companion object {
        /**
         * Pending purchases are enabled for one-time products. The controller is set as the
         * PurchasesUpdatedListener, so this client's purchase updates arrive in
         * onPurchasesUpdated.
         */
        public fun createBillingClient(controller: BillingController): BillingClient {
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

        /**
         * An identity mapping: it returns the same BillingResult object it was given.
         */
        public fun asBillingResult(result: BillingResult): BillingResult {
            return result
        }

        public fun toUnitResult(result: BillingResult): Pair<BillingResult, Nothing?> {
            return result to null
        }

        /**
         * Also an identity mapping, used as the fallback for acknowledgePurchase.
         */
        public fun asBillingResultCopy(result: BillingResult): BillingResult {
            return result
        }

        public fun toPurchasesResult(result: BillingResult): PurchasesResult {
            return PurchasesResult(result, emptyList())
        }

        public fun toProductDetailsResult(result: BillingResult): ProductDetailsResult {
            return ProductDetailsResult(result, null)
        }
    }
}
