package pellevan.saykit.core;

import oe.M_2;

public final class DurationEmitter implements Qe.j_2 {
    public final AdFreezeTracker owner;

    public DurationEmitter(AdFreezeTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, te.f_2 $completion) {
        AdFreezeTracker owner = this.owner;
        // The start time is recorded before scheduling. scheduleFreeze receives the previous
        // rewardedJob, and its result replaces it.
        owner.rewardedStart = owner.deps.getCurrentDuration().getValue_UwyO8pc();
        AdFreezeTracker owner2 = this.owner;
        owner2.rewardedJob = AdFreezeTracker.scheduleFreeze(owner2, owner2.rewardedJob, new RewardedTimeoutHandler(this.owner));
        return M_2.a;
    }
}
