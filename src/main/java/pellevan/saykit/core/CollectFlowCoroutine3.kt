/*
 * Collects the handle's event flow into the adapter's state collector, suspending until that flow
 * completes.
 */
package pellevan.saykit.core

internal suspend fun AdHandle.collectFlowCoroutine(adapter: AdLiteLoaderAdapter) {

    events().collect(adapter.state)

}
