/*
 * Reports one completed purchase to Adjust, Firebase, Facebook and the SDK's own analytics, in
 * that order. Adjust, Firebase and Facebook receive the revenue as price times quantity, while the
 * SDK event carries the unit price with quantity listed separately. Adjust and Facebook are each
 * gated by their own conditions, but the Firebase and SDK events are sent on every run.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.gson.JsonObject

internal class PurchaseTrackingCoroutine2(
    private val analytics: PurchaseEventTracker,
    private val price: Float,
    private val currency: String,
    private val transactionId: String,
    private val adjustIapToken: String?,
    private val attemptId: String?,
    private val quantity: Int,
    private val offstorePayment: Boolean,
) {
    suspend fun invokeSuspend() {
        LogUtil.log(
            analytics.delegate.getLogger(),
            "BillingTracker",
            "trackGeneralPurchase",
            "price=$price, currency=$currency, transactionId=$transactionId, adjustIapToken=$adjustIapToken, attemptId=$attemptId"
        )

        // Total revenue, for example price 1.99 with quantity 3 gives 5.97, and quantity 0 gives
        // 0.
        val cpm = price * quantity

        val token = adjustIapToken
        // Adjust gets the event only when a token is given and the attribution provider is adjust;
        // otherwise this step is skipped.
        if (token != null) {
            if (AttributionManager.attributionName == "adjust") {
                // The tracker is resolved first; the event goes straight to the Adjust SDK.
                ServiceLocator.adjustTracker.value as AdjustTracker
                val event = AdjustEvent(token)
                event.setOrderId(transactionId)
                event.setRevenue(cpm.toDouble(), currency)
                Adjust.trackEvent(event)
            }
        }
        val firebaseBundle = Bundle().apply {
            putString("currency", currency)
        }

        // A zero total leaves out value, so Firebase gets the currency alone.
        if (cpm != 0f) {
            firebaseBundle.putFloat("value", cpm)
        }

        (ServiceLocator.firebaseTracker.value as FirebaseTracker).analytics.logEvent("inapp_purchase", firebaseBundle)

        // Setting the remote flag to 1 turns off all Facebook purchase reporting.
        if (RemoteConfigProvider.get().runtime.disable_fb_purchase_manager != 1) {
            val facebookAutoLoggingEnabled =
                (ServiceLocator.facebookSettings.value as FacebookSettingsProvider).settings.facebookAutoLoggingEnabled
            val iapRevenueEnabled = RemoteConfigProvider.get().runtime.fb_purchase_iap_revenue == 1
            // Off-store payments are sent when either switch is on. Store payments are sent only
            // when iap revenue is on and auto-logging is off, and when both are on an sk_exception
            // is logged instead.
            if (offstorePayment) {
                if (facebookAutoLoggingEnabled || iapRevenueEnabled) {
                    FacebookPurchaseTracker.trackPurchase(cpm, currency)
                }
            } else if (iapRevenueEnabled) {
                if (facebookAutoLoggingEnabled) {
                    SkEventTracker.track(
                        "sk_exception",
                        message = "[FBPurchaseManager][trackPurchase] fb_purchase_iap_revenue == 1, facebookAutoLoggingEnabled == true"
                    )
                } else {
                    FacebookPurchaseTracker.trackPurchase(cpm, currency)
                }
            }
        }

        val eventData = JsonObject().apply {
            addProperty("currency", currency)
            addProperty("price", price)
            addProperty("transactionId", transactionId)
            if (attemptId != null) {
                addProperty("attemptId", attemptId)
            }
            addProperty("offstorePayment", offstorePayment)
            // Quantity is added only above 1, so single-item events carry the price alone.
            if (quantity > 1) {
                addProperty("quantity", quantity)
            }
        }.toString()

        AnalyticsManager.trackEvent(
            analytics.delegate.getAnalytics(),
            "iap_sdk_event", data = eventData
        )
    }
}
