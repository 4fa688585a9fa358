/*
 * Flow collector that finishes the offerwall activity when an OfferwallClose value is emitted; any
 * other value throws NoWhenBranchMatchedException, so the upstream flow may emit only
 * OfferwallClose.
 */
package pellevan.saykit.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import pellevan.saykit.feature.offerwall.OfferwallActivity;

public final class OfferwallFinishCollector implements FlowCollector {
    public final OfferwallActivity activity;

    public OfferwallFinishCollector(OfferwallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        if (value instanceof OfferwallClose) {
            activity.finish();
            return Unit.INSTANCE;
        }
        throw new NoWhenBranchMatchedException();
    }
}
