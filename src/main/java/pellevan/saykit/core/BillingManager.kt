package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * The SDK's billing: buys products in the store the game picks, confirms what the game accepts,
 * and answers what the player owns or has not accepted yet. BillingManagerImpl is the
 * implementation.
 */
interface BillingManager : Storage {
    val environment: BillingEnvironment

    /** True while a purchase is under way; a second purchase is refused meanwhile. */
    var connected: Boolean

    /** True once the web shop's purchase status is kept in step; web-shop calls wait for it. */
    var restored: Boolean

    /** False when billing is turned off for this game. */
    var enabled: Boolean

    /** True when the remote config offers the SayPay web shop (say_pay), as the start read it. */
    var sayPayEnabled: Boolean

    /** True once the start has set billing up (SayPayStatusCollector); false while it is off. */
    val enabledFlow: MutableStateFlow<Boolean>

    /** Keeps restores from overlapping. */
    val mutex: Mutex

    /** Buys a product and returns the bought product, or the error. */
    suspend fun purchase(product: BillingTypedProductId, options: BillingPaymentOptions, metadata: BillingPurchaseMetadata): BillingResponse

    /** Runs the purchase in the store the options name (the platform's store by default). */
    suspend fun makePurchase(product: BillingTypedProductId, options: BillingPaymentOptions, metadata: BillingPurchaseMetadata): TypedPurchaseResult

    /** Turns a store's purchase outcome into what the game gets. */
    suspend fun handlePurchaseResult(
        product: BillingTypedProductId,
        result: TypedPurchaseResult,
        options: BillingPaymentOptions,
        metadata: BillingPurchaseMetadata,
    ): BillingResponse

    /** Confirms with its store a bought product the game has taken. */
    suspend fun confirmPurchase(request: BillingRequest): BillingResponse

    /** Tells the game when bought products wait for it. */
    suspend fun checkNonConfirmedPurchases()

    suspend fun fetchProducts(products: List<ProductInfo>): BillingResponse

    suspend fun fetchNonConfirmedProducts(): BillingResponse

    suspend fun getPurchasedProducts(): BillingResponse

    suspend fun setWebShopParams(params: WebShopParams)

    suspend fun launchOpenWebShop(params: WebShopParams)
}
