package pellevan.saykit.core;

import oe.M_2;

public final class ResultEmitter implements Qe.j_2 {
    public final FullscreenLoadController owner;

    public ResultEmitter(FullscreenLoadController owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, te.f_2 $completion) {
        ConsentMarker result = (ConsentMarker) value;
        // Once a load has been requested, a Loaded result is re-created with true as its second
        // argument. Other results pass through unchanged.
        if (result instanceof Loaded && this.owner.loadRequested) {
            AdInfo adInfo = ((Loaded) result).adInfo;
            result = new Loaded(adInfo, true);
        }

        this.owner.loadEvents.h(result);
        return M_2.a;
    }
}
