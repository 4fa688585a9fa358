/*
 * Emits the monitor's pending deep link to its flow and then clears it, so a repeat call emits
 * null unless a new link was stored.
 */
package pellevan.saykit.core

internal class PendingDeepLinkEmitter(private val monitor: WebShopReturnMonitor) {
    suspend operator fun invoke() {
        logTagged(monitor.dependencies.logger(), "WebShopReturnMonitor", "onApplicationCreated", "App resumed. Emitting pending deep link. (${monitor.pendingDeepLink})")
        monitor.flow.emit(monitor.pendingDeepLink)
        monitor.pendingDeepLink = null
    }
}
