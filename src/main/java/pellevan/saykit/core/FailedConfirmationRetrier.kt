/*
 * Serializes Google Play billing work behind one mutex: fetching product details, launching a
 * purchase, listing owned and unaccepted purchases, accepting a purchase, and replaying stored
 * confirmations that failed earlier. The public entry points take the mutex, switch to the billing
 * or io context from the dependencies, and run a private helper or job. Cancellation is rethrown,
 * while any other throwable is logged and returned as a reported BillingError response. Purchase
 * checks go through the private confirmPurchase, which asks the billing validator, stores a
 * DbPurchaseValidation and, for a verified purchase with known product details, calls
 * trackVerifiedPurchase. retry and confirmPurchaseInternal take no lock of their own.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseValidation

// Runs the purchase query and purchase confirmation calls under a mutex and reports their failures.
// Confirms a single purchase against Google Play billing: queries the active purchases,
// finds the matching one, and acknowledges or consumes it.
internal class FailedConfirmationRetrier(
    val dependencies: BillingDependencies
) : BillingClientWrapper(dependencies) {
    /**
     * Held by fetchProducts, queryPurchasedProducts, confirmPurchase(request), purchase, consume
     * and fetchNonConfirmedPurchases, so at most one of them runs at a time. A kotlinx Mutex is
     * not reentrant, so code run while it is held must not call another of these entry points, or
     * it suspends forever.
     */
    val mutex = Mutex()
    var lastError: String? = null

    /** Whether the game asks for its purchases to be verified (its config's purchase validation), as the start set it. */
    var forced: Boolean = true

    /** The check run on each of Play's purchase updates (BillingUpdate): the game is told of bought products waiting. */
    lateinit var state: NonConfirmedPurchasesHandler2

    /**
     * Replays each stored failed confirmation against Play; origin is only logged. Returns
     * NoFailedConfirmations when nothing was stored. Returns FailedConfirmationsResolved when no
     * entry failed with a kept error code, and FailedConfirmationsPending when some entry did or
     * when anything other than cancellation was thrown. It takes no lock itself; consume wraps it
     * in the mutex.
     */
    suspend fun retryFailedConfirmations(origin: PurchaseToken): ConfirmationRetryResult {
        val tag = "retryFailedConfirmationsInternal"
        // The empty-list return inside this lambda is non-local: it leaves the whole function with
        // NoFailedConfirmations rather than producing a runCatching result.
        return runCatching<ConfirmationRetryResult> {
            LogUtil.log(logger, "GoogleBilling", tag, "reason=$origin")
            val failedConfirmationRepository = dependencies.failedConfirmationRepository
            // The entries read here are the pending ones; only those collected in the list below
            // are handed back to the repository through confirmFailed.
            val failledConfirmations = failedConfirmationRepository.flushPending()
            if (failledConfirmations.isEmpty()) {
                LogUtil.log(logger, "GoogleBilling", tag, "nothing to accept")
                return NoFailedConfirmations
            }
            // Holds the entries to hand back to the repository, which are the ones that failed
            // with a kept error code, not the ones that succeeded.
            val confirmedConfirmations = mutableListOf<DbFailedConfirmation>()
            failledConfirmations.forEach {
                val result = when (it.productType) {
                    // Consumables are consumed; every other product type, subscriptions included,
                    // is acknowledged.
                    ProductType2.Consumable -> dependencies.billingController.consumePurchase(it.purchaseToken)
                    else -> dependencies.billingController.acknowledgePurchase(it.purchaseToken)
                }

                val billingContext = "$tag, confirm ${it.productType}"
                // An OK result leaves response null. Otherwise the mapped error is reported with
                // reportLogToTracker set. Canceled is the exception: it is only logged and wrapped
                // in a BillingResponse.
                val response = if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    null
                } else {
                    val error = BillingErrorMapper.mapBillingResult(result, billingContext)
                    if (error.code != ErrorCode.Canceled) {
                        reportError(error, tag, "accept", true)
                    } else {
                        LogUtil.log(logger, "GoogleBilling", tag, "error=$error operation=accept")
                        BillingResponse(error)
                    }
                }
                // Confirmations failing with these error codes stay in the stored list.
                val errorOrdinal = response?.error?.code?.ordinal
                // The test relies on the declaration order of ErrorCode, so reordering its entries
                // changes which entries are kept. Example: a response whose error code has ordinal
                // 4 or 17 keeps the entry. A null response, which is what an OK result gives,
                // falls through, and so does any other ordinal.
                if (errorOrdinal == 4 || (errorOrdinal != null && errorOrdinal in 15..19)) {
                    confirmedConfirmations.add(it)
                    return@forEach
                }

                // This is reached both on success and on errors outside the kept ordinals, so the
                // validator is told the token was confirmed in either case.
                dependencies.billingValidator.onPurchaseConfirmed(it.purchaseToken, it.productType)
            }

            // This is called even when the list is empty, so the repository always gets the
            // outcome of this pass.
            failedConfirmationRepository.confirmFailed(confirmedConfirmations)
            // Example: three entries where one failed with ordinal 16 give
            // FailedConfirmationsPending; three OK results give FailedConfirmationsResolved.
            if (confirmedConfirmations.isEmpty()) FailedConfirmationsResolved else FailedConfirmationsPending
        }.onFailure {
            // runCatching also catches CancellationException, so it is rethrown here before
            // getOrElse can turn it into FailedConfirmationsPending.
            if (it is CancellationException) throw it
            LogUtil.logError(logger, "GoogleBilling", tag, null, it)
        }.getOrElse { FailedConfirmationsPending }
    }

    /**
     * Under the mutex, on the billing context, saves the given products' ids and types to billing
     * storage and then queries their details. Callers get a BillingResponse, not an exception: any
     * non-cancellation failure is logged under TAG and reported as a BillingError that carries the
     * exception message.
     */
    suspend fun fetchProducts(
        productInfos: List<ProductInfo>
    ): BillingResponse {
        val name = "fetchProducts"
        val operation = "fetch"

        // Cancellation is passed on; any other failure is reported below.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = dependencies.coroutineContexts.billing
                    withContext(context) {
                        fetchProductDetails(name, productInfos, operation)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // getOrThrow cannot throw here, because isSuccess was checked just before.
        if (result.isSuccess) {
            return result.getOrThrow()
        }

        val logger = dependencies.logger
        // The failure is logged with the throwable and also reported, so it appears in both
        // places.
        LogUtil.logError(logger, TAG, name, null, result.exceptionOrNull())

        val exception = result.exceptionOrNull()
        return reportError(
            error = BillingError("$name, exception: ${exception?.message}"),
            place = name,
            operation = operation,
            reportLogToTracker = true
        )
    }

    /**
     * Uses the same locking and failure handling as the overload above, but nothing is written to
     * billing storage before the details query.
     */
    suspend fun fetchProducts(productIds: ArrayList<String>): BillingResponse {
        val name = "fetchProducts(by ids)"
        val operation = "fetch"

        // Cancellation is passed on; any other failure is reported below.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = dependencies.coroutineContexts.billing
                    withContext(context) {
                        fetchProductDetailsByIds(name, productIds, operation)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        if (result.isSuccess) {
            return result.getOrThrow()
        }

        val logger = dependencies.logger
        LogUtil.logError(logger, TAG, name, null, result.exceptionOrNull())

        val exception = result.exceptionOrNull()
        return reportError(
            error = BillingError("$name, exception: ${exception?.message}"),
            place = name,
            operation = operation,
            reportLogToTracker = true
        )
    }

    lateinit var lastOperation: String

    /**
     * Queries the owned purchases of every product type, acknowledges the unacknowledged ones,
     * confirms them against the queried product details and returns the owned in-app product ids
     * and subscriptions.
     */
    suspend fun retry(tag: String, operation: String): BillingResponse {
        // Both lists are filled inside the loop. A failed query returns early, so both are read at
        // the end only after every purchase type has succeeded.
        var inAppPurchases: List<Purchase> = emptyList()
        var subsPurchases: List<Purchase> = emptyList()

        // PurchaseType.entries is walked in declaration order. A failure for one type returns at
        // once, which discards whatever was gathered for earlier types.
        for (productQuery in PurchaseType.entries) {
            val (purchasesBillingResult, purchasesList) =
                dependencies.billingController.queryActivePurchases(productQuery)
            val purchasesOperation = "$tag, query purchases ${productQuery.title}"
            // Canceled is only logged and returned as an error response. Any other mapped error
            // goes through reportError.
            val purchasesFailure = if (purchasesBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                null
            } else {
                val error = BillingErrorMapper.mapBillingResult(purchasesBillingResult, purchasesOperation)
                if (error.code == ErrorCode.Canceled) {
                    LogUtil.log(logger, "GoogleBilling", tag, "error=$error operation=$operation")
                    BillingResponse(error)
                } else {
                    reportError(error, tag, operation, true)
                }
            }
            if (purchasesFailure != null) {
                return purchasesFailure
            }

            // Keep purchased items that are acknowledged or get acknowledged now
            val acknowledgedPurchases = ArrayList<Purchase>()
            // Only PURCHASED purchases are considered, so pending ones never count as owned. An
            // unacknowledged purchase is acknowledged on the io context and kept only when Play
            // answers OK; a failed acknowledge drops it from the result without returning an
            // error.
            for (purchase in purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                if (purchase.isAcknowledged) {
                    acknowledgedPurchases.add(purchase)
                } else {
                    val purchaseAcknowledger = dependencies.billingController
                    val purchaseToken = purchase.purchaseToken
                    val acknowledgeResult = withContext(dependencies.coroutineContexts.io) {
                        purchaseAcknowledger.acknowledgePurchase(purchaseToken).takeIf { it.responseCode == BillingClient.BillingResponseCode.OK }
                    }
                    if (acknowledgeResult != null) {
                        acknowledgedPurchases.add(purchase)
                    }
                }
            }

            var ownedPurchases: List<Purchase> = acknowledgedPurchases
            // Collects the ids from every kept purchase, unchanged by normalizeProductId. A
            // purchase covering two products contributes both ids.
            val productIds = acknowledgedPurchases.asSequence()
                .map { productsOf(it) }
                .flatten()
                .map { normalizeProductId(it) }
                .toList()
            // When enabled is false or no ids were found, the acknowledged purchases count as
            // owned with no details query and no backend check.
            if (enabled && productIds.isNotEmpty()) {
                val (detailsBillingResult, productDetailsList) =
                    dependencies.billingController.queryProductDetails(productIds, productQuery)
                val detailsOperation = "$tag, query products ${productQuery.title}"
                // This follows the same Canceled-or-report split as the purchases query above, but
                // under the details operation tag.
                val detailsFailure = if (detailsBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    null
                } else {
                    val error = BillingErrorMapper.mapBillingResult(detailsBillingResult, detailsOperation)
                    if (error.code == ErrorCode.Canceled) {
                        LogUtil.log(logger, "GoogleBilling", tag, "error=$error operation=$operation")
                        BillingResponse(error)
                    } else {
                        reportError(error, tag, operation, true)
                    }
                }
                if (detailsFailure != null) {
                    return detailsFailure
                }

                // A null details list makes products null. No id then matches, so every purchase
                // passes with no backend check.
                val products = productDetailsList?.mapNotNull { productDetails ->
                    ProductMapper.toProduct(productDetails, null, productQuery)
                }
                // A purchase is dropped once confirming any of its known products fails
                val confirmedPurchases = ArrayList<Purchase>()
                // Example: a purchase of ids a and b, where only a has details, is checked once,
                // against a. PurchaseRejected leaves the purchase out, while PurchaseUnverified or
                // PurchaseVerified keeps it.
                for (purchase in acknowledgedPurchases) {
                    val matchedProducts = ArrayList<ProductInfo2>()
                    for (id in purchase.products) {
                        // Ids without details are skipped rather than failing the purchase.
                        val product = products?.firstOrNull { it.id == id }
                        if (product != null) {
                            matchedProducts.add(product)
                        }
                    }
                    var confirmed = true
                    for (product in matchedProducts) {
                        if (confirmPurchase(purchase, product) == PurchaseRejected) {
                            confirmed = false
                            break
                        }
                    }
                    if (confirmed) {
                        confirmedPurchases.add(purchase)
                    }
                }
                ownedPurchases = confirmedPurchases
            }

            // Every type other than Subscription is written to inAppPurchases, so the last such
            // type processed replaces the earlier ones.
            if (productQuery == PurchaseType.Subscription) {
                subsPurchases = ownedPurchases
            } else {
                inAppPurchases = ownedPurchases
            }
        }

        // In-app purchases flatten to bare product ids. Each subscription purchase yields one
        // BillingSubscriptionInfo per product, with purchaseTime read as milliseconds and the
        // purchase token repeated in each entry.
        val inAppProductIds = inAppPurchases.map { it.products }.flatten()
        val subscriptions = subsPurchases.map { purchase ->
            purchase.products.map { id ->
                BillingSubscriptionInfo(id, purchase.purchaseTime.milliseconds, purchase.purchaseToken)
            }
        }.flatten()
        return BillingResponse(BillingPurchasedProducts(inAppProductIds, subscriptions))
    }

    /**
     * Runs retry under the mutex on the billing context with the operation "fetch confirmed".
     * Cancellation is rethrown; any other throwable is logged and turned into a reported
     * BillingError.
     */
    suspend fun queryPurchasedProducts(): BillingResponse {
        val name = "queryPurchasedProducts"

        // Cancellation is rethrown; any other failure is logged and reported.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = dependencies.coroutineContexts.billing

                    return@withLock withContext(context) {
                        // retry itself takes no lock, so calling it here while the mutex is held
                        // does not suspend forever.
                        retry(name, "fetch confirmed")
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        return result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                LogUtil.logError(logger, "GoogleBilling", name, null, it)
                reportError(
                    error = BillingError("$name, exception: ${it.message}"),
                    place = name,
                    operation = "fetch confirmed",
                    reportLogToTracker = true,
                )
            }
        )
    }

    /**
     * Runs ProcessFailedConfirmationJob for the request under the mutex on the billing context,
     * passing this retrier to it. Because the mutex is already held, the job must use only the
     * unlocked members, such as confirmPurchaseInternal, and not a locked entry point.
     */
    suspend fun confirmPurchase(request: BillingRequest): BillingResponse {
        val name = "confirmPurchase"

        // Cancellation is rethrown; any other failure is logged and reported.
        val result = try {
            Result.success(
                mutex.withLock {
                    val context = dependencies.coroutineContexts.billing

                    return@withLock withContext(context) {
                        ProcessFailedConfirmationJob(request, this@FailedConfirmationRetrier).invoke()
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        return result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                LogUtil.logError(logger, "GoogleBilling", name, null, it)
                reportError(
                    error = BillingError("$name, exception: ${it.message}"),
                    place = name,
                    operation = "accept",
                    reportLogToTracker = true,
                )
            }
        )
    }

    private lateinit var key: String

    /**
     * Finds the token among Play's active purchases of the matching type: Subscription maps to the
     * subscription query, and every other type maps to InApp. It checks that the purchase is
     * PURCHASED and then acknowledges or consumes it, returning BillingResponse(true) on success.
     * Canceled at the query or the accept step comes back as a bare error response; other failures
     * go through reportError.
     */
    suspend fun confirmPurchaseInternal(token: String, type: ProductType2): BillingResponse {
            LogUtil.log(dependencies.logger, "GoogleBilling", "confirmPurchaseInternal", "transactionId=${token} type=${type}")

            val method = "confirmPurchaseInternal"
            val operation = "accept"
            val listTag = "$method, query purchases"
            val acceptTag = "$method, accept purchase"

            val listResult = dependencies.billingController.queryActivePurchases(if (type == ProductType2.Subscription) PurchaseType.Subscription else PurchaseType.InApp)
            val error = if (listResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                BillingErrorMapper.mapBillingResult(listResult.billingResult, listTag)
            } else null

            if (error != null) {
                // Query failed - fail-fast only on Canceled; otherwise route through processError.
                if (error.code == ErrorCode.Canceled) {
                    LogUtil.log(dependencies.logger, "GoogleBilling", method, "error=${error} operation=$operation")
                    return BillingResponse(error)
                }
                val queryFailure = reportError(error, method, operation, true)
                // When reportError gives null for a failed query, the lookup goes on with whatever
                // purchase list came back.
                if (queryFailure != null) return queryFailure
            }

            // A missing token yields a NotOwned "No purchase" error, which is reported.
            val purchase = listResult.purchasesList.firstOrNull { it.purchaseToken == token }

            if (purchase == null) {
                val noPurchaseError = BillingError(
                    code = ErrorCode.NotOwned,
                    message = "No purchase",
                )
                return reportError(noPurchaseError, method, operation, true)
            }

            // Validate the purchase state - only a purchased state is valid for accept.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                val stateError = BillingError(
                    code = ErrorCode.NotOwned,
                    message = "Not purchased",
                )
                return reportError(stateError, method, operation, true)
            }

            // Perform the type-specific confirmation: acknowledge or consume.
            val acceptResult = when (type) {
                ProductType2.NonConsumable, ProductType2.Subscription -> {
                    val billing = dependencies
                    // An already acknowledged purchase is reported as an error, not treated as
                    // success, so a second accept of the same non-consumable token fails.
                    if (purchase.isAcknowledged) {
                        LogUtil.log(billing.logger, "GoogleBilling", method, "The product has already been acknowledged (${token})")
                        val acknowledgedError = BillingError(message = "Already acknowledged")
                        return reportError(acknowledgedError, method, operation, true)
                    }
                    billing.billingController.acknowledgePurchase(token)
                }
                ProductType2.Consumable -> {
                    dependencies.billingController.consumePurchase(token)
                }
            }

            // This follows the same split as the query: Canceled is returned unreported, and other
            // errors are reported. A null from reportError falls through to success.
            if (acceptResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val acceptError = BillingErrorMapper.mapBillingResult(acceptResult, acceptTag)
                if (acceptError.code == ErrorCode.Canceled) {
                    LogUtil.log(dependencies.logger, "GoogleBilling", method, "error=${acceptError} operation=$operation")
                    return BillingResponse(acceptError)
                }
                val acceptFailure = reportError(acceptError, method, operation, true)
                if (acceptFailure != null) return acceptFailure
            }

            return BillingResponse(true)
    }

    /**
     * Runs launchPurchase under the mutex on the io context. The lock is held while Play's
     * purchase screen is open, so other locked operations wait until that flow returns.
     */
    suspend fun purchase(
        productId: BillingTypedProductId,
        paymentOptions: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse {
        val method = "purchase"
        // Cancellation is passed on; any other failure is logged and reported as a billing error.
        val purchaseResult = try {
            Result.success(
                mutex.withLock {
                    withContext(dependencies.coroutineContexts.io) {
                        launchPurchase(productId, paymentOptions, metadata)
                    }
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // launchPurchase returns a non-null response, so a null here means it threw. The name
        // "purchase" serves as both place and operation in the report.
        return purchaseResult.getOrNull()
            ?: kotlin.run {
                LogUtil.logError(dependencies.logger, "GoogleBilling", method, null, purchaseResult.exceptionOrNull())
                return reportError(
                    BillingError("$method, exception: ${purchaseResult.exceptionOrNull()?.message}"),
                    method,
                    method,
                    true,
                )
            }
    }

    /**
     * Consumes nothing directly: it replays the stored failed confirmations under the mutex on the
     * io context, with purchaseToken passed on only as the logged reason.
     */
    suspend fun consume(purchaseToken: PurchaseToken): ConfirmationRetryResult {
        return mutex.withLock {
            withContext(dependencies.coroutineContexts.io) {
                retryFailedConfirmations(purchaseToken)
            }
        }
    }

    /** Product ids are used as the store gives them. */
    private fun normalizeProductId(productId: String): String = productId

    /** The game's types are kept first: the details query reads them back from the billing storage. */
    private suspend fun fetchProductDetails(name: String, productInfos: List<ProductInfo>, operation: String): BillingResponse {
        // Infos without an id are dropped. A type is mapped into ProductType2 by enum name, so a
        // name missing there makes valueOf throw IllegalArgumentException, which fetchProducts
        // then reports.
        dependencies.billingStorage.saveProductInfoList(productInfos.mapNotNull { info ->
            info.id?.let { BillingProductInfo(it, info.productType?.let { type -> ProductType2.valueOf(type.name) }) }
        })
        return QueryProductDetails(this, name, productInfos.mapNotNull { it.id }, operation).invoke()
    }

    /**
     * Queries details for the ids as given, with no storage write beforehand.
     */
    private suspend fun fetchProductDetailsByIds(name: String, productIds: List<String>, operation: String): BillingResponse =
        QueryProductDetails(this, name, productIds, operation).invoke()

    /**
     * Checks a purchase with the backend and keeps the verdict in the billing database. The
     * server's "not valid" rejects the purchase; when the server cannot be asked it stays
     * unverified.
     */
    private suspend fun confirmPurchase(purchase: Purchase, product: ProductInfo2?): PurchaseVerification {
        // Price, currency and id come from the product details when given. With product null, the
        // first product id of the purchase is sent and price and currency are null.
        val result = dependencies.billingValidator.validateInternalPurchase(
            product?.price?.amount,
            product?.price?.currency,
            product?.id ?: purchase.products.firstOrNull(),
            purchase.orderId,
            PurchaseDataReader(purchase),
        )
        // Example: a completed validation with success false is PurchaseRejected. A
        // BillingValidationError, or any other result that is not completed, is
        // PurchaseUnverified.
        val verification = when {
            result is BillingValidationCompleted && result.response.success -> PurchaseVerified(result.response)
            result is BillingValidationCompleted -> PurchaseRejected
            else -> PurchaseUnverified
        }
        // Unverified results are split by cause: a BillingValidationError becomes ClientError, and
        // anything else becomes ServerError.
        val status = when {
            verification is PurchaseVerified -> ValidationStatus.Valid
            verification == PurchaseRejected -> ValidationStatus.Invalid
            result is BillingValidationError -> ValidationStatus.ClientError
            else -> ValidationStatus.ServerError
        }
        // isValid stays null for an unverified purchase, so the stored row tells "not asked" apart
        // from "invalid".
        val isValid = when (verification) {
            is PurchaseVerified -> true
            PurchaseRejected -> false
            else -> null
        }
        // The validation is stamped with the validator's current time and written on the io
        // context before any tracking starts.
        val now = dependencies.billingValidator.currentDuration.getValue()
        val validation = DbPurchaseValidation(purchase.purchaseToken, status, isValid, now)
        withContext(dependencies.coroutineContexts.io) { dependencies.billingStorage.insertPurchaseValidation(validation) }
        // Tracking needs the product's price. Purchases checked with no details, as in
        // onPurchasesUpdated and fetchNonConfirmedPurchases, are verified and stored but not
        // tracked.
        if (verification is PurchaseVerified && product != null) trackVerifiedPurchase(purchase, product, verification.response)
        return verification
    }

    /**
     * A purchase the backend verified is tracked once to the attribution and analytics services
     * (PurchaseTrackingCoroutine2: Adjust with the server's token, Firebase, Facebook and
     * iap_sdk_event) at the store's price, then marked tracked to the services in the billing
     * database. A tracking failure is logged and leaves the purchase unmarked; the purchase itself
     * goes on.
     */
    internal suspend fun trackVerifiedPurchase(purchase: Purchase, product: ProductInfo2, response: BillingValidationResponse) {
        // Nothing is tracked when the tracker is not a PurchaseEventTracker.
        val tracker = dependencies.billingTracker as? PurchaseEventTracker ?: return
        val storage = dependencies.billingStorage
        try {
            // The stored analytics row guards against double tracking: a token already marked
            // tracked returns without sending again.
            val tracked = withContext(dependencies.coroutineContexts.io) { storage.delegate.purchaseAnalyticsDao.query(purchase.purchaseToken) }
            if (tracked?.isTrackedToServices == true) return
            // When Play gives no orderId, the purchase token stands in as the transaction id.
            PurchaseTrackingCoroutine2(
                tracker,
                product.price.amount,
                product.price.currency,
                purchase.orderId ?: purchase.purchaseToken,
                response.adjustIapToken,
                null,
                purchase.quantity,
                false,
            ).invokeSuspend()
            // The mark is set only after the tracking call returns. A throw during tracking leaves
            // the token unmarked, so a later verification of the same purchase tries again.
            withContext(dependencies.coroutineContexts.io) { PurchaseAnalyticsTracker(storage, purchase.purchaseToken).set() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            LogUtil.log(dependencies.logger, "BillingTracker", "trackPurchase", "productId=${product.id}", e)
        }
    }

    /**
     * Buys one product in Play: reads its details, opens Play's purchase screen, and checks what
     * comes back with the backend. A purchase the server calls not valid is not delivered; a
     * delivered one waits in Play, unconfirmed, until the game accepts it.
     */
    private suspend fun launchPurchase(
        productId: BillingTypedProductId,
        paymentOptions: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse {
        val method = "purchase"
        LogUtil.log(logger, TAG, method, "product=$productId options=$paymentOptions metadata=$metadata")
        val purchaseType = ProductTypeMapper.toPurchaseType(productId.productType)
        // Details are queried for the single id. A non-OK result here is reported even when it
        // maps to Canceled, unlike the launch step below.
        val (detailsResult, detailsList) = dependencies.billingController.queryProductDetails(listOf(productId.productId), purchaseType)
        if (detailsResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return reportError(BillingErrorMapper.mapBillingResult(detailsResult, "$method, query products ${purchaseType.title}"), method, method, true)
        }
        // A missing entry for the id yields an InvalidParam error, and no purchase request is
        // stored.
        val details = detailsList?.firstOrNull { it.productId == productId.productId }
            ?: return reportError(BillingError(ErrorCode.InvalidParam, "No product details for ${productId.productId}"), method, method, true)
        val product = ProductMapper.toProduct(details, productId.productType, purchaseType)
        // A subscription is bought through an offer: the one the game names, else the first.
        val offerToken = if (purchaseType == PurchaseType.Subscription) {
            paymentOptions.subscriptionOfferToken ?: details.subscriptionOfferDetails?.firstOrNull()?.offerToken
        } else {
            null
        }
        // addedAt together with the product id identifies the stored request; PurchaseIdUpdater
        // later uses the same pair to attach the purchase token.
        val addedAt = dependencies.billingValidator.currentDuration.getValue()
        val request = DbPurchaseRequest(productId.productId, addedAt, Store.Google, productId.productType, null, metadata.offer, metadata.placement, metadata.extra)
        // The request is written before Play's screen opens, so a cancelled or failed flow still
        // leaves a request row with no token.
        withContext(dependencies.coroutineContexts.io) { AddPurchaseRequestJob(dependencies.billingStorage, request).invoke() }

        val (flowResult, purchases) = dependencies.billingController.launchPurchaseFlow(details, offerToken, paymentOptions.showCustomizedPriceNotice, null)
        if (flowResult.responseCode != BillingClient.BillingResponseCode.OK) {
            val error = BillingErrorMapper.mapBillingResult(flowResult, "$method, launch")
            // A user cancel is only logged and returned; it is not reported.
            if (error.code == ErrorCode.Canceled) {
                LogUtil.log(logger, TAG, method, "error=$error operation=$method")
                return BillingResponse(error)
            }
            return reportError(error, method, method, true)
        }
        // Picks the first returned purchase whose products contain the requested id; none gives a
        // NotOwned error.
        val purchase = purchases?.firstOrNull { productId.productId in it.products }
            ?: return reportError(BillingError(ErrorCode.NotOwned, "No purchase"), method, method, true)
        // A pending purchase is reported as PurchaseStillPending, and it is neither linked to the
        // request nor checked with the backend.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            return reportError(BillingError(ErrorCode.PurchaseStillPending, "Purchase is pending"), method, method, true)
        }
        withContext(dependencies.coroutineContexts.io) {
            PurchaseIdUpdater(dependencies.billingStorage, productId.productId, addedAt, purchase.purchaseToken).invoke()
        }
        // Only PurchaseRejected stops delivery. An unverified purchase is still returned to the
        // game.
        if (confirmPurchase(purchase, product) == PurchaseRejected) {
            return reportError(BillingError(ErrorCode.InvalidPurchase, "Purchase is not valid"), method, method, true)
        }
        return BillingResponse(toRequest(purchase, productId.productType, product))
    }

    /**
     * Purchases Play reported outside a purchase flow (a pending purchase that completed, a
     * purchase made elsewhere): each bought, unconfirmed one is checked with the backend. Returns
     * whether one of them is for the game to take.
     */
    suspend fun onPurchasesUpdated(update: PurchaseUpdate): Boolean {
        val method = "onPurchasesUpdated"
        // A non-OK update is only logged, and the result is false.
        if (update.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtil.log(logger, TAG, method, "code=${update.billingResult.responseCode}")
            return false
        }
        var received = false
        for (purchase in update.purchases.orEmpty()) {
            // Only purchased, unacknowledged purchases are checked. Once one is not rejected,
            // received becomes true, but the remaining purchases are still checked.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) continue
            if (confirmPurchase(purchase, null) != PurchaseRejected) received = true
        }
        return received
    }

    /**
     * The bought products Play holds that the game has not accepted yet: purchased, not
     * acknowledged, not waiting in the failed confirmations, and not found invalid by the
     * backend.
     */
    suspend fun fetchNonConfirmedPurchases(): BillingResponse {
        val method = "queryNonConfirmedPurchases"
        val operation = "fetch non confirmed"
        // Held for the whole listing, including the backend checks of each purchase.
        return mutex.withLock {
            withContext(dependencies.coroutineContexts.billing) {
                val found = ArrayList<BillingRequest>()
                for (type in PurchaseType.entries) {
                    val (result, purchases) = dependencies.billingController.queryActivePurchases(type)
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        // A failed query for any type ends the call with a reported error, which
                        // discards the requests already found.
                        return@withContext reportError(BillingErrorMapper.mapBillingResult(result, "$method, query purchases ${type.title}"), method, operation, true)
                    }
                    for (purchase in purchases) {
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) continue
                        // Tokens already waiting in the failed confirmations are left out, so they
                        // are not handed to the game twice.
                        if (dependencies.failedConfirmationRepository.findByToken(purchase.purchaseToken) != null) continue
                        if (confirmPurchase(purchase, null) == PurchaseRejected) continue
                        // Every non-subscription purchase is labelled Consumable here, since no
                        // product details are read to tell the types apart. A later accept that
                        // uses this type consumes rather than acknowledges.
                        val productType = if (type == PurchaseType.Subscription) ProductType2.Subscription else ProductType2.Consumable
                        found.add(toRequest(purchase, productType, null))
                    }
                }
                BillingResponse(found)
            }
        }
    }

    /**
     * A bought product as the game gets it; the game hands it back to accept it.
     */
    private fun toRequest(purchase: Purchase, productType: ProductType2, product: ProductInfo2?) = BillingRequest(
        productId = purchase.products.first(),
        productType = productType,
        price = product?.price?.localized.orEmpty(),
        currencyCode = product?.price?.currency.orEmpty(),
        store = PaymentStore.Platform,
        transactionId = purchase.orderId,
        payload = purchase.originalJson,
        signature = purchase.signature,
        purchaseToken = purchase.purchaseToken,
        quantity = purchase.quantity,
    )

    companion object {

        const val TAG = "GoogleBilling"

        // Returns the purchase's product list as it is; retry reads the ids to query through it.
        fun productsOf(purchase: Purchase): List<String> {
            return purchase.products
        }
    }
}
