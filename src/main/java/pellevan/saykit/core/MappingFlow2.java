/*
 * Adapts an upstream Flow by wrapping each downstream collector in a MappingCollector, so every
 * upstream value passes through it first. The flow holds only the upstream reference, and each
 * collect call collects the upstream anew.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow2 implements Flow {
    public final Flow upstream;

    public MappingFlow2(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Wraps the downstream collector in MappingCollector. The IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes
        // through; anything else becomes Unit.INSTANCE.
        Object collect = this.upstream.collect(new MappingCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
