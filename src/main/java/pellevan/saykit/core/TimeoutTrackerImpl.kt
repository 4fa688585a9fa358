package pellevan.saykit.core

import kotlin.time.Duration
import pellevan.shared.common.TimeDiffer

/**
 * When the app started, for the banner's auto-show timeout: the banner comes up on its own only
 * once that much time has passed since startTime.
 */
class TimeoutTrackerImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val timeDiffer: TimeDiffer
    }

    var startTime: Duration = Duration.ZERO
}
