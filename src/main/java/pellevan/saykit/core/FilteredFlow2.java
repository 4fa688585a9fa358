/*
 * Flow wrapper that collects the tracked upstream through a BooleanFlowCollector2 wrapped around
 * the caller's collector. Collection completes with Unit when the upstream finishes without
 * suspending.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow2 implements Flow {
    public final TrackedFlow upstream;

    public FilteredFlow2(TrackedFlow trackedFlow) {
        this.upstream = trackedFlow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object result = this.upstream.collect(new BooleanFlowCollector2(flowCollector), continuation);
        // Handing the COROUTINE_SUSPENDED marker back unchanged is what lets the caller's
        // coroutine suspend and be resumed later.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return result;
        return Unit.INSTANCE;
    }
}
