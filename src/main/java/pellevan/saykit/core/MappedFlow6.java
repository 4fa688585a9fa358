package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow6 implements Flow {
    public final Flow upstream;

    public MappedFlow6(Flow flow) {
        this.upstream = flow;
    }

    @Override // Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collection wraps the downstream collector in FilteringCollector2, and a result
        // equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed straight back.
        Object collect = this.upstream.collect(new FilteringCollector2(collector), continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
