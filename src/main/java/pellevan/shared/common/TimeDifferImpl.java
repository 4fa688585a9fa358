package pellevan.shared.common;

import pellevan.shared.platform.CurrentDuration;

import Le.b_2;

public final class TimeDifferImpl implements TimeDiffer, TimeDiffer.Dependencies {
    public final TimeDiffer.Dependencies dependencies;

    public TimeDifferImpl(TimeDiffer.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return dependencies.getCurrentDuration();
    }

    @Override
    public final long getDiff_wmV0flA(long since) {
        long currentValue = dependencies.getCurrentDuration().getValue_UwyO8pc();
        // The first branch runs only when b_2.k returns a positive result. Every other case,
        // equality included, returns the value from b_2.c.
        if (b_2.k(currentValue, since) > 0) {
            return b_2.I(currentValue, since);
        }
        return b_2.c.e();
    }
}
