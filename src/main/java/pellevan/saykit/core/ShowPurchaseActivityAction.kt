/*
 * Waits two seconds, then makes the purchase activity show its content immediately. Cancellation
 * during the delay skips this step.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

internal class ShowPurchaseActivityAction(
    private val activity: SayPayPurchaseActivity,
) {
    suspend operator fun invoke() {
        delay(2_000L)
        activity.showContentImmediately()
    }
}
