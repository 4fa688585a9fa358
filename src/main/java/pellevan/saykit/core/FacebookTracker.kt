/*
 * Sends app events to Facebook through ServiceLocator's facebookEventSender, guarded by the
 * initialized flag: until the flag is set, each Facebook method logs an em_error event naming the
 * call and drops the event. Purchases and ad impressions are logged as valued events and flushed
 * at once. Ads earnings go to Firebase Analytics instead and skip the flag check.
 */
package pellevan.saykit.core

import android.os.Bundle

internal object FacebookTracker {

    /**
     * Nothing in this object sets it, so it stays false until a caller does, and until then every
     * Facebook call is rejected.
     */
    var initialized: Boolean = false

    fun trackEventWithValue(name: String, value: Float, params: Bundle?) {
        if (!initialized) {
            val message = "Facebook is not initialized. trackFacebookEvent:$name"
            GameEventTracker.trackEvent("em_error", message = message)
            return
        }

        // A zero value is sent as a plain event without a value; any other value, including a
        // negative one, goes as a valued event.
        if (value == 0f) {
            ServiceLocator.facebookEventSender.logEvent(name, params)
        } else {
            ServiceLocator.facebookEventSender.logValueEvent(name, value.toDouble(), params)
        }
    }

    fun trackEvent(name: String) {
        if (!initialized) {
            val message = "Facebook is not initialized. trackFacebookEvent:$name"
            GameEventTracker.trackEvent("em_error", message = message)
            return
        }

        val params = Bundle()
        params.putString("extra", "")

        ServiceLocator.facebookEventSender.logEvent(name, params)
    }

    @JvmStatic
    fun trackPurchase(value: Float, currency: String) {
        if (!initialized) {
            val message = "Facebook is not initialized. trackFacebookPurchaseEvent:$value"
            GameEventTracker.trackEvent("em_error", message = message)
            return
        }

        val params = Bundle()
        params.putString("fb_content_type", "product")
        params.putString("fb_currency", currency)

        ServiceLocator.facebookEventSender.logValueEvent(
            "fb_mobile_purchase",
            value.toDouble(),
            params,
        )
        // Flushes the sender's events right after logging the purchase.
        ServiceLocator.facebookEventSender.events.flush()
    }

    @JvmStatic
    fun trackAdImpression(value: Float) {
        if (!initialized) {
            val message = "Facebook is not initialized. trackFacebookAdImpressionEvent:$value"
            GameEventTracker.trackEvent("em_error", message = message)
            return
        }

        val params = Bundle()
        params.putString("fb_content_type", "product")
        // Impressions are always reported in USD, while purchases take the caller's currency.
        params.putString("fb_currency", "USD")

        ServiceLocator.facebookEventSender.logValueEvent(
            "AdImpression",
            value.toDouble(),
            params,
        )
        ServiceLocator.facebookEventSender.events.flush()
    }

    /**
     * Never checks initialized and logs only to Firebase Analytics, with the value passed as a
     * float parameter.
     */
    fun trackAdsEarnings(value: Float) {
        val params = Bundle()
        params.putFloat("value", value)
        if ("ads_earnings" == "ads_earnings") {
            params.putString("currency", "USD")
        }

        ServiceLocator.firebaseAnalytics.value.logEvent(
            name = "ads_earnings",
            params = params,
        )
    }
}
