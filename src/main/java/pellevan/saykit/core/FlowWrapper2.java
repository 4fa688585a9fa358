/*
 * A Flow over a MutableStateFlow. Collecting it wraps the caller's collector in a
 * FilteringCollector6, so every item passes through that wrapper before reaching the caller.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FlowWrapper2 implements Flow {

    public final Flow source;

    /**
     * Only a MutableStateFlow is accepted, but it is stored as a plain Flow, and collect is the
     * only place that reads it.
     */
    public FlowWrapper2(MutableStateFlow stateFlow) {
        this.source = stateFlow;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Items pass through FilteringCollector6. A IntrinsicsKt.getCOROUTINE_SUSPENDED() result is returned unchanged;
        // anything else becomes Unit.INSTANCE.
        Object result = this.source.collect(new FilteringCollector6(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
