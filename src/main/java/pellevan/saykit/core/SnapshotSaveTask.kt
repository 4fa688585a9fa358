/*
 * Wraps one cacheCrashEvent call on the crash tracker, with a key, a value and a time snapshot,
 * and runs it when the task is invoked.
 */
package pellevan.saykit.core

import pellevan.shared.platform.TimeSnapshot

internal class SnapshotSaveTask(
    storage: CrashTracker,
    key: String,
    value: String,
    timeSnapshot: TimeSnapshot
) {
    private val storage = storage
    private val key = key
    private val value = value
    private val timeSnapshot = timeSnapshot

    suspend operator fun invoke() {
        storage.cacheCrashEvent(key, value, timeSnapshot)
    }
}
