/*
 * Flow that re-emits a StateFlow by collecting it with a CountMappingCollector that wraps the
 * downstream collector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class MappingFlow implements Flow {
    public final Flow source;

    public MappingFlow(StateFlow flow) {
        this.source = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.source.collect(new CountMappingCollector(flowCollector), continuation);
        // Returns the suspension marker when the source suspends and Unit otherwise; a StateFlow's
        // collection does not end normally.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
