/*
 * Wraps one link in a Notification2, then either queues it on the handler's pending collection or
 * processes it at once, depending on isPending.
 */
package pellevan.saykit.core

class HandleNotificationLinkLambda(
    private val owner: DeepLinkHandler,
    private val link: String,
    private val isPending: Boolean
) {

    fun handleNotificationLink(): Any {
        owner.logger.logDebug("[DeepLinkHandler][handleNotificationLink] deeplink=$link, isPending=$isPending")

        val notification = Notification2(link)
        if (isPending) {
            // The pending path returns whatever add returns, which is why the method's result type
            // is Any rather than Unit.
            return owner.pending.add(notification)
        }
        else {
            owner.processDeepLink(notification)
        }
        return Unit
    }
}
