/*
 * Handles each emitted value by recording the current duration as the owner's interstitial start
 * and then rescheduling the owner's freeze job with a new FreezeTask.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class CurrentDurationCollector implements FlowCollector {
    public final AdFreezeTracker owner;

    public CurrentDurationCollector(AdFreezeTracker adFreezeTracker) {
        this.owner = adFreezeTracker;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AdFreezeTracker adFreezeTracker = this.owner;
        // The emitted value is ignored. Each emission overwrites the previous start time before
        // the job is rescheduled.
        adFreezeTracker.interstitialStart = DurationCalls.currentValue(adFreezeTracker.deps.getCurrentDuration());
        AdFreezeTracker adFreezeTracker2 = this.owner;
        // scheduleFreeze receives the current job, and its return value replaces that job, so the
        // owner keeps a reference only to the returned job.
        adFreezeTracker2.interstitialJob = AdFreezeTracker.scheduleFreeze(adFreezeTracker2, adFreezeTracker2.interstitialJob, new FreezeTask(this.owner));
        return Unit.INSTANCE;
    }
}
