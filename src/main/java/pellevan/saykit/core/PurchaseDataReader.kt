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

}
