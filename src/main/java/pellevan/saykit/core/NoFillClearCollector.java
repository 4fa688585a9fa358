/*
 * For every emitted value, logs a debug line and clears the banner no-fill tracker's timeout; the
 * value itself is ignored.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NoFillClearCollector implements FlowCollector {
    public final BannerNoFillTracker tracker;

    public NoFillClearCollector(BannerNoFillTracker bannerNoFillTracker) {
        this.tracker = bannerNoFillTracker;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        BannerNoFillTracker bannerNoFillTracker = this.tracker;
        ((AndroidLogger) bannerNoFillTracker.parent.getLogger()).logDebug("[AdBannerNoFillTracker][clearTime]");
        // Setting the timeout to null discards whatever timeout the tracker had stored.
        bannerNoFillTracker.timeout = null;
        return Unit.INSTANCE;
    }
}
