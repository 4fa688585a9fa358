/*
 * Measures elapsed play time for level chunks, extra tags, levels and stages by reading a shared
 * timer and subtracting start times kept in storage. Each reading refreshes the timer while locked
 * on the timer object, so its total time is current when read. takeSnapshot clears the chunk
 * stores after reading them, so a chunk is reported only once. levelDuration also records the new
 * level number on every call, both in storage and in PreferenceCache.
 */
package pellevan.saykit.core

import kotlin.time.Duration

class LevelTimer(
    @JvmField val dependencies: StorageSource
) : AnalyticsReader, StorageSource by dependencies {

    fun takeSnapshot(): LevelsChunkData? {
        val chunkSize = storage().levelChunkNumberStore.value
        // A zero or negative count means no chunk is active, for example after an earlier snapshot
        // reset it.
        if (chunkSize <= 0) return null

        val startTime = storage().levelChunkTimeStore.value

        // A zero start time marks a chunk that never started, so no snapshot is made.
        if (startTime == Duration.ZERO) return null

        val clock = timer()
        val totalTime = synchronized(clock) {
            clock.refresh()
            clock.totalTime
        }
        val chunkTime = totalTime - startTime

        val chunkName = storage().levelChunkNameStore.value

        // Clearing all three stores makes later calls return null until a new chunk is recorded.
        storage().levelChunkNameStore.set(null)
        storage().levelChunkNumberStore.set(0)
        storage().levelChunkTimeStore.set(Duration.ZERO)

        return LevelsChunkData(chunkName, chunkSize, chunkTime)
    }

    fun extraDuration(key: String?): Duration {
        val currentPrefsKey = storage().levelExtraTagStore.value
        // Time counts only when the key equals the stored tag, and two nulls also match. For
        // example, a stored "a" and a key "b" give zero.
        return if (currentPrefsKey == key) {
            val clock = timer()
            val totalTime = synchronized(clock) {
                clock.refresh()
                clock.totalTime
            }
            val previousTime = storage().levelExtraTimeStore.value
            totalTime - previousTime
        } else {
            Duration.ZERO
        }
    }

    fun levelDuration(newLevelNumber: Int): Duration {
        val currentLevel = storage().analyticLevel

        // Only a repeated level number yields elapsed time. For example, a stored level 3 with a
        // call for 4 stores 4 and returns zero.
        if (currentLevel == newLevelNumber) {
            storage().analyticLevel = newLevelNumber
            PreferenceCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", newLevelNumber)

            val clock = timer()
            val totalTime = synchronized(clock) {
                clock.refresh()
                clock.totalTime
            }
            val previousTime = storage().levelTimeStore.value
            return totalTime - previousTime
        }

        storage().analyticLevel = newLevelNumber
        PreferenceCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", newLevelNumber)
        return Duration.ZERO
    }

    fun stageDuration(status: Int): Duration {
        val currentStatus = storage().levelStageNumberStore.value

        // A stage that differs from the stored one returns zero and leaves storage unchanged.
        if (currentStatus == status) {
            val clock = timer()
            val totalTime = synchronized(clock) {
                clock.refresh()
                clock.totalTime
            }
            val previousTime = storage().levelStageTimeStore.value
            return totalTime - previousTime
        }

        return Duration.ZERO
    }
}
