/*
 * When invoked, logs an iap_sdk_error analytics event carrying the stored message as its error
 * message.
 */
package pellevan.saykit.core

class ReportIapErrorCoroutine(
    private val tracker: PurchaseEventTracker,
    private val message: String,
) {
    suspend operator fun invoke() {
        tracker.dependencies.getAnalytics().logEvent(
            "iap_sdk_error",
            errorMessage = message,
        )
    }
}
