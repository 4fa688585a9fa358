package pellevan.saykit.core

/**
 * The billing's start (the part of SayPayStatusCollector that is built): billing on or off as the
 * game's config says and, when on, the SayPay web shop kept in step (restored) when the remote
 * config enables SayPay or its status check; the web shop's parameters are kept and a restore adds
 * the web shop's purchases only then.
 */
internal class BillingStart(private val manager: BillingManager) : StartupBilling {
    override suspend fun init(isBillingEnabled: Boolean, verifyPurchases: Boolean) {
        manager.enabled = isBillingEnabled
        if (!manager.enabled) return
        val runtime = RemoteConfigState.config.runtime
        manager.restored = BooleanFlags.isEnabled(runtime.say_pay) || BooleanFlags.isEnabled(runtime.saypay_status_check)
    }
}
