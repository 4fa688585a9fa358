package pellevan.saykit.core

/**
 * The billing's start as the app's start calls it: SayPayStatusCollector, with billing on or off
 * as the game's config says and purchases verified unless it turns validation off.
 */
internal class BillingStart(private val manager: BillingManager) : StartupBilling {
    override suspend fun init(isBillingEnabled: Boolean, verifyPurchases: Boolean) =
        SayPayStatusCollector(manager, isBillingEnabled, verifyPurchases)()
}
