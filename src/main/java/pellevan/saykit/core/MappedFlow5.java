/*
 * Wraps an upstream flow so that each collector receives the upstream values through an
 * InstanceFilterCollector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow5 implements Flow {
    public final Flow $this_filterIsInstance;

    public MappedFlow5(Flow flow) {
        this.$this_filterIsInstance = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.$this_filterIsInstance.collect(new InstanceFilterCollector(collector), continuation);
        // Returns the suspension marker if the upstream collect suspended, and Unit otherwise.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
