/*
 * Wraps a MutableStateFlow as a plain Flow. Each collector receives values through a
 * FilteredFlowCollector placed around it.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class StateFlowAdapter implements Flow {
    public final Flow source;

    public StateFlowAdapter(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new FilteredFlowCollector(collector), continuation);
        // The suspension marker is passed back so the caller suspends, and completion is reported
        // as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
