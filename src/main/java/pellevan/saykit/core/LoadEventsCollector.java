package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The rewarded ad's events as AdFreezeTracker watches them (ObserveStateCoroutine): each event is
 * kept as the rewarded ad's last and ends the rewarded freeze check, as StateCollector does for
 * the interstitial.
 */
public final class LoadEventsCollector implements FlowCollector {
    public final AdFreezeTracker owner;

    public LoadEventsCollector(AdFreezeTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AdFreezeTracker owner = this.owner;
        owner.rewardedAd = (ConsentMarker) value;
        AdFreezeTracker.cancelJob(owner.rewardedJob);
        return Unit.INSTANCE;
    }
}
