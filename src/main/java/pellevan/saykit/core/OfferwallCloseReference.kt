/*
 * Wraps an offerwall activity as a no-argument function that closes that offerwall.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.offerwall.OfferwallActivity

class OfferwallCloseReference(
    private val activity: OfferwallActivity,
) : () -> Unit {
    override fun invoke() {
        activity.closeOfferwall()
    }
}
