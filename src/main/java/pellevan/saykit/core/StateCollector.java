/*
 * Flow collector that stores each emitted ConsentMarker in the owner's interstitialAd field, then
 * cancels the owner's current interstitialJob through AdFreezeTracker.cancelJob. Every emission
 * returns Unit.INSTANCE without suspending.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollector implements FlowCollector {
    public final AdFreezeTracker owner;

    public StateCollector(AdFreezeTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        ConsentMarker marker = (ConsentMarker) value;
        AdFreezeTracker owner = this.owner;
        owner.interstitialAd = marker;
        AdFreezeTracker.cancelJob(owner.interstitialJob);
        return Unit.INSTANCE;
    }
}
