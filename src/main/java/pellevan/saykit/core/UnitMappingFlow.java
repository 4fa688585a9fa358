/*
 * Wraps a TransformedFlow2 so that collecting it collects the source through a
 * ForwardingFlowCollector around the downstream collector, with normal completion reported as
 * Unit.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitMappingFlow implements Flow {
    public final TransformedFlow2 source;

    public UnitMappingFlow(TransformedFlow2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A new wrapping collector is created for each collect call, so separate collections never
        // share one.
        Object objCollect = this.source.collect(new ForwardingFlowCollector(flowCollector), continuation);
        // If source.collect returns the IntrinsicsKt.getCOROUTINE_SUSPENDED() value itself, it goes back unchanged; any other
        // result becomes Unit.INSTANCE.
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
