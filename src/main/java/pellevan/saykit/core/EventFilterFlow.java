/*
 * Wraps an upstream flow: each collect call collects the upstream afresh and hands it an
 * EventFilterFlowCollector built around the caller's collector, so every value reaches the caller
 * only through that collector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventFilterFlow implements Flow {
    /**
     * Set once in the constructor and shared by every collection of this flow.
     */
    public final Flow upstream;

    public EventFilterFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new EventFilterFlowCollector(collector), continuation);
        // Passes the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker back unchanged; any other upstream result becomes Unit.INSTANCE.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
