package pellevan.saykit.core;

import oe.M_2;

public final class NoFillClearCollector implements Qe.j_2 {
    public final BannerNoFillTracker tracker;

    public NoFillClearCollector(BannerNoFillTracker bannerNoFillTracker) {
        this.tracker = bannerNoFillTracker;
    }

    /**
     * Any emitted value, whatever it is, clears the tracker's timeout to null.
     */
    @Override
    public final Object emit(Object obj, te.f_2 continuation) {
        BannerNoFillTracker bannerNoFillTracker = this.tracker;
        ((Logger2) bannerNoFillTracker.parent.getLogger()).log("[AdBannerNoFillTracker][clearTime]");
        bannerNoFillTracker.timeout = null;
        return M_2.a;
    }
}
