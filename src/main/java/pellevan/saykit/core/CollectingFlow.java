/*
 * Wraps a ResultFlow so that collecting it routes upstream values through a ResultMapper placed
 * around the downstream collector. Nothing runs until collect is called, and each collect call
 * starts a new collection of the ResultFlow.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectingFlow implements Flow {
    public final ResultFlow source;

    public CollectingFlow(ResultFlow resultFlow) {
        this.source = resultFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        final ResultFlow resultFlow = this.source;
        // Same pattern as MappingFlow2, but with ResultMapper; the IntrinsicsKt.getCOROUTINE_SUSPENDED() result is returned
        // as is.
        Object collect = resultFlow.collect(new ResultMapper(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
