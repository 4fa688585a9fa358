package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

// Forwards only the actions that are web shop results.
private class CastingCollector(private val delegate: FlowCollector<WebShopResult>) : FlowCollector<WebShopAction> {
    override suspend fun emit(value: WebShopAction) {
        // Actions that are not WebShopResult fail the safe cast and are dropped silently.
        val result = value as? WebShopResult
        result?.let {
            delegate.emit(it)
        }
    }
}
