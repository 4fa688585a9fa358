/*
 * Logs an sk_saypay_fail_popup event, using the source as the screen id.
 */
package pellevan.saykit.core

class SayPayFailPopupEvent(
    private val context: PurchaseEventTracker,
    private val action: DialogResult,
    private val source: String,
) {
    fun run() {
        EventLogger.logEvent(
            context.delegate.eventLogger,
            eventName = "sk_saypay_fail_popup",
            uiButtonId = if (action == DialogResult.Positive) "close_store" else "close_btn",
            uiScreenId = source,
        )
    }
}
