/*
 * Pairs a purchase token string with its product type in one value.
 */
package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ProductType2

internal data class DbFailedConfirmation(
    val purchaseToken: String,
    val productType: ProductType2,
)
