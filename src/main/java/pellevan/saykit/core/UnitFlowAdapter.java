/*
 * Wraps a StateFlow so that values reach the downstream collector through a TrueOnlyCollector2.
 * Collecting a StateFlow never completes normally, so this collect ends only by cancellation or by
 * an exception from the collector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class UnitFlowAdapter implements Flow {
    public final Flow source;

    public UnitFlowAdapter(StateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        Object var10000 = this.source.collect(new TrueOnlyCollector2(collector), $completion);
        // The suspension marker is returned as is; any finished result becomes Unit.INSTANCE.
        return var10000 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? var10000 : Unit.INSTANCE;
    }
}
