/*
 * Sends one iap_sdk_check event carrying the device id and purchase token, with the success flag
 * encoded as 1 when the checks passed and 0 otherwise.
 */
package pellevan.saykit.core

internal class IapSdkCheckTracker(
    private val component: PurchaseEventTracker,
    private val success: Boolean,
    private val deviceId: String,
    private val purchaseToken: String,
) {
    suspend fun track() {
        component.delegate.getEventLogger.trackEvent(
            type = "iap_sdk_check",
            sdk_rules_pass = if (success) 1L else 0L,
            public_device_id = deviceId,
            purchase_id = purchaseToken,
        )
    }
}
