package pellevan.saykit.core;

import kotlin.time.Duration;

public final class TimerTick implements TimerState {
    public final long time;

    public TimerTick(long time) {
        this.time = time;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimerTick)) {
            return false;
        }
        TimerTick timerTick = (TimerTick) o;
        // equals and hashCode both go through Duration on time. Change them together so equal ticks
        // keep equal hashes.
        if (!Duration.equals_impl0(time, timerTick.time)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Duration.hashCode_impl(time);
    }

    @Override
    public final String toString() {
        // Prints as Timer, not TimerTick.
        return "Timer(time=" + Duration.toString_impl(time) + ")";
    }
}
