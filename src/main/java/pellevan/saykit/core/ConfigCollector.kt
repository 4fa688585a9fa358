/*
 * Feeds the host lifecycle flow into the owner's LifecycleTracker until the flow completes.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.distinctUntilChanged

private class ConfigCollector(private val owner: AppMinimizedTracker) {

    suspend fun run() {
        (owner.host.lifecycle as AppContext)
            .flow
            .distinctUntilChanged { old, new -> old is LifecycleEvent.OPEN && new is LifecycleEvent.RESUME}
            .collect(owner::LifecycleTracker)
    }

}
