package pellevan.saykit.core

/**
 * A product as the store describes it (its id and type), as the billing storage keeps it.
 */
typealias BillingProductInfo = ProductInfo2
