package pellevan.saykit.core;

import oe.M_2;

public final class StateCollector implements Qe.j_2 {
    public final AdFreezeTracker owner;

    public StateCollector(AdFreezeTracker owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, te.f_2 continuation) {
        // Each value must be a ConsentMarker. It is stored on owner before owner's interstitialJob
        // goes to cancelJob.
        ConsentMarker marker = (ConsentMarker) value;
        AdFreezeTracker owner = this.owner;
        owner.interstitialAd = marker;
        AdFreezeTracker.cancelJob(owner.interstitialJob);
        return M_2.a;
    }
}
