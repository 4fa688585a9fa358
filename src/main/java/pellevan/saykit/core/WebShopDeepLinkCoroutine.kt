/*
 * Routes an incoming deep link. If the delegate's shared network state is true, the link is logged
 * and emitted to deepLinkFlow. Otherwise it is logged and kept as pendingLink.
 */
package pellevan.saykit.core

internal class WebShopDeepLinkCoroutine internal constructor(private val owner: WebShopReturnMonitor) {

    suspend operator fun invoke(link: DeepLink) {
        if (owner.delegate.network.sharedState.value) {
            owner.delegate.logger.v("WebShopReturnMonitor", "onApplicationCreated", "Deep link received. Emitting it. ($link)")
            owner.deepLinkFlow.emit(link)
        } else {
            owner.delegate.logger.v("WebShopReturnMonitor", "onApplicationCreated", "Deep link received. Waiting for resumption. ($link)")
            // This overwrites any earlier pending link, so only the latest one is kept.
            owner.pendingLink = link
        }
    }
}
