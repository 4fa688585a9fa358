package pellevan.saykit.core

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

/**
 * The SayPay web shop's billing, the purchase processor: a product bought at the SayPay checkout
 * (the in-game purchase screen or the browser, at the store's name and price for it), the paid
 * purchases the web shop holds until the game accepts them, the web shop's own page, and the
 * purchases it has confirmed. The checkout's link back from the browser (a deep link,
 * SayPayBrowserResult) goes to the purchase waiting for it.
 */
internal class SayPayBillingImpl(override val deps: Dependencies) : PurchaseProcessor(), SayPayBilling {
    interface Dependencies {
        val logger: Logger
        val scope: CoroutineScope
        val coroutineContexts: CoroutineContextHolder2
        val api: WebShopApi

        /** The browser checkout's session: the link back it waits for. */
        val purchaseSettings: SessionHolder

        /** The platform's store: the products' names and prices. */
        val platform: FailedConfirmationRetrier
        val purchaseDao: SayPayPurchaseDao

        /** The links the game's activity was opened with (the deep-link handler's). */
        val deepLinks: Flow<*>

        /** The web shop's storage: its purchases, the attempt in progress, its settings. */
        val sayPay: SayPayStorage
    }

    /** The web shop's parameters the game set last. */
    override var webShop: WebShopParams? = null

    /**
     * The player is back from the browser once the checkout's link arrived; the web shop has
     * recorded the payment by then, so a short grace is enough. No caller names its length.
     */
    override val timeout: Duration = 1.seconds

    init {
        deps.deepLinks.filterIsInstance<SayPayBrowserResult>()
            .onEach { deps.purchaseSettings.setSession(it) }
            .launchIn(deps.scope)
    }

    /**
     * The store's country is not asked here (Play's billing config query, CountryCodeQuery, is
     * asked only by the billing's web shop entry for a login link, ShowWebShopCoroutine), so it
     * goes out empty, as when that query fails.
     */
    private val country = ""

    override suspend fun purchase(product: BillingTypedProductId, options: BillingPaymentOptions, metadata: BillingPurchaseMetadata): BillingResponse {
        LogUtil.log(deps.logger, TAG, "purchase", "product=$product")
        val details = deps.platform.fetchProducts(arrayListOf(product.productId))
        if (details.error != null) return details
        val info = (details.result as? List<*>)?.filterIsInstance<ProductInfo2>()?.firstOrNull { it.id == product.productId }
            ?: return BillingResponse(BillingError(ErrorCode.InvalidParam, "Unknown product ${product.productId}"))
        return checkout(info, metadata)
    }

    /**
     * Buys the product the store described at the SayPay checkout (PurchaseRequestCoroutine): the
     * in-game purchase screen (SayPayPurchaseActivity), which may hand the payment over to the
     * browser, or the browser straight away when inBrowser (the checkout then offers no choice of
     * payment method).
     */
    suspend fun checkout(info: ProductInfo2, metadata: BillingPurchaseMetadata, inBrowser: Boolean = false): BillingResponse =
        PurchaseRequestCoroutine(this, "purchase", info, country, info.id, metadata, inBrowser)()

    override suspend fun handleVerificationResult(result: Result<VerificationResponse>, tag: String, productId: String, attemptId: String): BillingResponse? {
        val verified = result.getOrElse { return BillingResponse(BillingError("Verify product, ${it.message}")) }
        // A product the web shop does not sell is bought in the platform's store (the manager's fallback).
        if (!verified.isAvailable || verified.paymentUrl == null) {
            LogUtil.log(deps.logger, TAG, tag, "not sold by the web shop: ${verified.status}")
            return BillingResponse(BillingError(ErrorCode.ServiceDisabled, verified.status))
        }
        return null
    }

    override suspend fun handlePurchaseResult(trigger: PurchaseResult, productOffer: ProductInfo2, attemptId: String): BillingResponse {
        return when (val result = trigger) {
            PaidResult -> paidPurchase(attemptId)
            PendingResult -> BillingResponse(BillingError(ErrorCode.Pending, null))
            StoreResult -> BillingResponse(BillingError(ErrorCode.Redirect, null))
            CloseRequest, CancelResult -> BillingResponse(BillingError(ErrorCode.Canceled, null))
            is FailedResult -> BillingResponse(BillingError(result.message ?: "Payment failed"))
            is ErrorResult -> BillingResponse(BillingError("Payment, ${result.throwable.message}"))
            else -> BillingResponse(BillingError("Payment, $result"))
        }
    }

    override suspend fun reportError(error: BillingError, tag: String, productId: String?, attemptId: String?): BillingResponse {
        LogUtil.log(deps.logger, TAG, tag, "error=$error productId=$productId attemptId=$attemptId")
        deps.platform.dependencies.billingTracker.reportPurchaseResult(error, tag, productId)
        return BillingResponse(error)
    }

    /** Each web-shop purchase whose acknowledgement failed is acknowledged again; one that fails again stays failed. */
    override suspend fun retryFailedConfirmations() {
        val failed = withContext(deps.coroutineContexts.io) { deps.purchaseDao.queryAll(ConfirmationStatus.ConfirmationFailed) }
        failed.forEach { held ->
            try {
                if (acknowledge(held)) withContext(deps.coroutineContexts.io) { deps.purchaseDao.updateState(held.transactionId, ConfirmationStatus.Confirmed) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                LogUtil.log(deps.logger, TAG, "retryFailedConfirmations", "transactionId=${held.transactionId}", e)
            }
        }
    }

    private suspend fun acknowledge(held: DbSayPayPurchase): Boolean =
        PurchaseAcknowledger(deps.api, ApiSayPayPurchase(held.productId, held.productType, held.attemptId, held.transactionId, held.adjustToken, held.origin, held.currency, held.price))()

    /**
     * A paid checkout: the purchase the web shop recorded for the attempt is kept as not confirmed
     * and handed to the game, which accepts it (confirmPurchase).
     */
    private suspend fun paidPurchase(attemptId: String): BillingResponse {
        val purchase = try {
            requestNonConfirmedPurchasesCoroutine(deps.api).firstOrNull { it.attemptId == attemptId }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return BillingResponse(BillingError("Query non confirmed, ${e.message}"))
        } ?: return BillingResponse(BillingError(ErrorCode.PurchaseStillPending, "The web shop holds no purchase for $attemptId"))
        withContext(deps.coroutineContexts.io) {
            deps.purchaseDao.insert(listOf(DbSayPayPurchase(purchase.productId, purchase.productType, ConfirmationStatus.NotConfirmed, purchase.attemptId, purchase.adjustToken, purchase.transactionId, purchase.origin, purchase.currency, purchase.price)))
        }
        return BillingResponse(
            BillingRequest(purchase.productId, purchase.productType, purchase.price.toString(), purchase.currency, PaymentStore.SayPay, purchase.transactionId, null, null, purchase.attemptId, 1)
        )
    }

    /**
     * Acknowledges a web-shop purchase the game accepted and tracks it (confirmPurchaseCoroutine);
     * one not held as unconfirmed is not owned. It is marked failed until the acknowledgement
     * returns, so a retry still finds it; failures are reported.
     */
    override suspend fun confirmPurchase(request: BillingRequest): BillingResponse =
        confirmPurchaseCoroutine(this, "confirmPurchase", request, request.productId)

    /** The last call wins; the web shop opens with these when the game gives none (SetWebShopParamsSuspendLambda). */
    override suspend fun setWebShopParams(params: WebShopParams) = (this as PurchaseProcessor).setWebShopParams(params)

    /**
     * Makes a web shop session for the player and opens its page; a session the server refuses is
     * only logged.
     */
    override suspend fun launchOpenWebShop(params: WebShopParams) = openWebShop(params, country)

    /**
     * Makes a web shop session for the player in the store's [country] and opens its page (on
     * the main thread, once SayPay is set up: ShowWebShopSuspend); a session the server refuses
     * is only logged.
     */
    suspend fun openWebShop(params: WebShopParams, country: String) {
        val externalId = params.externalId ?: webShop?.externalId
        val context = params.context ?: webShop?.context
        LogUtil.log(deps.logger, TAG, "showWebShop", "externalId=$externalId context=$context")
        val session = try {
            SayPayApiCreateWebShopSession(deps.api, externalId.orEmpty(), context.orEmpty(), country).invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.log(deps.logger, TAG, "showWebShop", "externalId=$externalId context=$context", e)
            return
        }
        val url = (session as? WebshopSuccess)?.url
        if (url == null) {
            LogUtil.log(deps.logger, TAG, "showWebShop", "no web shop: $session")
            return
        }
        ShowWebShopSuspend(deps.purchaseSettings, url)()
            .onFailure { LogUtil.log(deps.logger, TAG, "showWebShop", throwable = it) }
    }

    /** The products the web shop has confirmed: one-time products by id, subscriptions by transaction. */
    override suspend fun queryConfirmedPurchases(): BillingResponse {
        val purchases = try {
            deps.api.queryPurchases()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            return BillingResponse(BillingError("Query confirmed, ${e.message}"))
        }
        // The web shop's record has no start date for a subscription.
        val (subscriptions, inApps) = purchases.partition { it.productType == ProductType2.Subscription }
        return BillingResponse(
            BillingPurchasedProducts(inApps.map { it.productId }, subscriptions.map { BillingSubscriptionInfo(it.productId, Duration.ZERO, it.transactionId) })
        )
    }

    private companion object {
        const val TAG = "SayPayBilling"
    }
}
