package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

/**
 * Follows the device's media volume (the player, a VolumeMonitor) for as long as the scope runs:
 * each level goes to VolumeTracker as whether there is any volume, and the level itself.
 */
internal class PlaySoundCoroutine(
    private val owner: SoundManagerImpl,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (owner.player as VolumeMonitor).volumeLevels
            .map { level -> val value = (level as Number).toInt(); Pair(value > 0, value) }
            .collect(VolumeTracker(owner))
    }
}
