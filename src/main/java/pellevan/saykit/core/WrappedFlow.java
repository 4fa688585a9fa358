/*
 * Adapts a MutableStateFlow so that each collector receives it through a FilterEmitter wrapped
 * around the downstream collector. Every collect call subscribes to the state flow again.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(MutableStateFlow stateFlow) {
        this.upstream = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilterEmitter(flowCollector), continuation);
        // The suspension marker is returned as is. Otherwise collection reports Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
