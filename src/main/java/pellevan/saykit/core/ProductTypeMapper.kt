package pellevan.saykit.core

/**
 * Which kind of Play product a billing product type is bought as.
 */
object ProductTypeMapper {
    fun toPurchaseType(type: ProductType2): PurchaseType =
        if (type == ProductType2.Subscription) PurchaseType.Subscription else PurchaseType.InApp
}
