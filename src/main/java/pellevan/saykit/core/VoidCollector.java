package pellevan.saykit.core;

import oe.M_2;

public final class VoidCollector implements Qe.j_2 {
    public final AdFreezeTracker tracker;

    public VoidCollector(AdFreezeTracker adFreezeTracker) {
        this.tracker = adFreezeTracker;
    }

    @Override
    public Object emit(Object value, te.f_2 continuation) {
        M_2 voidResult = (M_2) value;
        AdFreezeTracker adFreezeTracker = this.tracker;
        AdFreezeTracker.cancelJob(adFreezeTracker.interstitialJob);
        AdFreezeTracker adFreezeTracker2 = this.tracker;
        AdFreezeTracker.cancelJob(adFreezeTracker2.rewardedJob);
        return M_2.a;
    }
}
