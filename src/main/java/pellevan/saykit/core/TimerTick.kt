package pellevan.saykit.core

import kotlin.time.Duration

/** The time to the next request; zero when the live updates are off or have no timer. */
data class TimerTick(val time: Duration) : LiveUpdateEvent {
    override fun toString(): String = "Timer(time=$time)"
}
