/*
 * Writes the purchase's toString() to the SayKit logger under the BillingManager component, using
 * the caller-supplied tag as the message tag, and does nothing else.
 */
package pellevan.saykit.core

internal class BillingLogTask(
    manager: BillingManager,
    tag: String,
    purchase: BillingResponse,
) {
    private val manager = manager
    private val tag = tag
    private val purchase = purchase

    suspend operator fun invoke() {
        manager.saykit.logger.log(
            componentTag = "BillingManager",
            messageTag = tag,
            message = purchase.toString()
        )
    }
}
