/*
 * Refreshes analytics counters while holding the owner's mutex, then releases the lock and
 * collects the settings channel into a SignalCollector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.sync.withLock

private class LockedSequenceCoroutine(private val owner: LiveUpdatesManager) {

    suspend operator fun invoke() {
        owner.mutex.withLock { owner.delegate.analytics.refreshCounters() }
        owner.delegate.settings.channel.collect(SignalCollector(owner))
    }
}
