/*
 * On each emitted value, records the current duration as the tracker's rewarded start. It then
 * replaces the tracker's rewarded job with the one scheduleFreeze returns, passing it the previous
 * job and a RewardedTimeoutHandler.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class DurationEmitter implements FlowCollector {
    public final AdFreezeTracker owner;

    public DurationEmitter(AdFreezeTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation $completion) {
        // The emitted value is never read; only the time of emission matters.
        AdFreezeTracker owner = this.owner;
        owner.rewardedStart = DurationCalls.currentValue(owner.deps.getCurrentDuration());
        AdFreezeTracker owner2 = this.owner;
        owner2.rewardedJob = AdFreezeTracker.scheduleFreeze(owner2, owner2.rewardedJob, new RewardedTimeoutHandler(this.owner));
        return Unit.INSTANCE;
    }
}
