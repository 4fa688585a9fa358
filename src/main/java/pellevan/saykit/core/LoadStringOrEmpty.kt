package pellevan.saykit.core

internal class LoadStringOrEmpty(
    private val owner: ServiceScope,
    private val key: String
) {

    suspend operator fun invoke(): String {
        // Returns empty instead of null when parseRequest finds nothing.
        return (owner.dependencies.billingValidator as PlatformBillingValidator).parseRequest(key) ?: ""
    }
}
