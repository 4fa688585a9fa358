package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * Notes when the SDK came up, so the time the game took to load can be measured when the game
 * reports it has loaded (timeDiffer.getDiff(timeCreated)).
 */
class AppLoadedTimerImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val currentDuration: CurrentDuration
        val timeDiffer: TimeDiffer
    }

    val timeCreated: Duration = dependencies.currentDuration.getValue()

    /** The time since the SDK came up (the start reports it with its events). */
    val totalTimeSinceFirstInit: Duration get() = dependencies.timeDiffer.getDiff(timeCreated)
}
