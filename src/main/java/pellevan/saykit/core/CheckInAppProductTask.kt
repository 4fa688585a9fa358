package pellevan.saykit.core

internal class CheckInAppProductTask(
    private val owner: BillingRequestHandlerImpl,
    private val key: String?
) : suspend () -> String {

    override suspend fun invoke(): String {
        // Returns empty instead of null when the validation gives nothing back.
        return key?.let { (owner.delegate.remoteConfig as PlatformBillingValidator).validateExternalPurchase(it) } ?: ""
    }
}
