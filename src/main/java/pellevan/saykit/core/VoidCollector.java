/*
 * Flow collector that, on each emitted Unit, cancels the tracker's interstitial job and then its
 * rewarded job through AdFreezeTracker.cancelJob.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class VoidCollector implements FlowCollector {
    public final AdFreezeTracker tracker;

    public VoidCollector(AdFreezeTracker adFreezeTracker) {
        this.tracker = adFreezeTracker;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The value is only cast, so any non-Unit emission throws ClassCastException before either
        // job is touched.
        Unit voidResult = (Unit) value;
        AdFreezeTracker adFreezeTracker = this.tracker;
        AdFreezeTracker.cancelJob(adFreezeTracker.interstitialJob);
        AdFreezeTracker adFreezeTracker2 = this.tracker;
        AdFreezeTracker.cancelJob(adFreezeTracker2.rewardedJob);
        return Unit.INSTANCE;
    }
}
