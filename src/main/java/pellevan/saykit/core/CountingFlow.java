package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CountingFlow implements Flow {
    public final Flow source;

    public CountingFlow(MutableSharedFlow source) {
        this.source = source;
    }

    /** Over any source flow (a native banner's price flow). */
    public CountingFlow(Flow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Every collector is wrapped in FilteringCollector8; any source result other than
        // IntrinsicsKt.getCOROUTINE_SUSPENDED() becomes Unit.INSTANCE.
        Object result = source.collect(new FilteringCollector8(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
