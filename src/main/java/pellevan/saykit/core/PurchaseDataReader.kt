package pellevan.saykit.core

import com.android.billingclient.api.Purchase

internal class PurchaseDataReader(private val purchase: Purchase) {

    /**
     * The signature covers originalJson, so both are passed on unchanged.
     */
    fun read() = PurchaseReceipt(
        data = purchase.originalJson,
        signature = purchase.signature
    )

    val originalJson: String
        get() = purchase.originalJson

    val signature: String
        get() = purchase.signature

    /**
     * The validation request for this purchase: what the game paid (price, currency), its
     * product id, the order id, the purchase as Play signed it, its token as the receipt, and
     * whether the signature checked out against the licence key (null when not checked).
     */
    fun toRequest(
        price: Float?,
        currency: String?,
        productId: String?,
        transactionId: String?,
        signatureValid: Boolean?,
    ) = BillingValidationRequest(
        price = price,
        currency = currency,
        productId = productId,
        storeProductId = purchase.products.firstOrNull(),
        transactionId = transactionId,
        json = purchase.originalJson,
        signature = purchase.signature,
        receipt = purchase.purchaseToken,
        signatureValid = signatureValid,
    )
}
