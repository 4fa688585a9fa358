package pellevan.shared.common

import kotlin.time.Duration
import pellevan.shared.platform.CurrentDuration

class TimeDifferImpl(val dependencies: TimeDiffer.Dependencies) : TimeDiffer, TimeDiffer.Dependencies {
    override val currentDuration: CurrentDuration
        get() = dependencies.currentDuration

    override fun getDiff(since: Duration): Duration {
        val currentValue = dependencies.currentDuration.getValue()
        // The first branch runs only when the current value is later than since. Every other
        // case, equality included, returns zero.
        if (currentValue > since) {
            return currentValue - since
        }
        return Duration.ZERO
    }
}
