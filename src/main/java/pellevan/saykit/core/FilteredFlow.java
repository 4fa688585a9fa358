/*
 * Wraps a MutableStateFlow as a plain Flow. Its values pass through a BooleanFilterCollector
 * before they reach each downstream collector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class FilteredFlow implements Flow {
    public final Flow upstream;

    /**
     * Only a MutableStateFlow is accepted here, but it is stored and used as a plain Flow.
     */
    public FilteredFlow(MutableStateFlow flow) {
        this.upstream = flow;
    }

    /**
     * The upstream result passes through unchanged only when it equals IntrinsicsKt.getCOROUTINE_SUSPENDED(); any other
     * result becomes Unit.INSTANCE.
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call wraps the given collector in its own BooleanFilterCollector.
        Object collect = this.upstream.collect(new BooleanFilterCollector(collector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
