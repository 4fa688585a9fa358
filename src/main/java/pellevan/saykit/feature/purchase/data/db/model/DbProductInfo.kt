/*
 * Pairs a product id with its product type in one value.
 */
package pellevan.saykit.feature.purchase.data.db.model

import pellevan.saykit.core.ProductType2

internal data class DbProductInfo(
    val id: String,
    val type: ProductType2,
)
