package pellevan.saykit.core;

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
        // equals and hashCode both go through Le.b_2 on time. Change them together so equal ticks
        // keep equal hashes.
        if (!Le.b_2.n(time, timerTick.time)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Le.b_2.B(time);
    }

    @Override
    public final String toString() {
        // Prints as Timer, not TimerTick.
        return "Timer(time=" + Le.b_2.N(time) + ")";
    }
}
