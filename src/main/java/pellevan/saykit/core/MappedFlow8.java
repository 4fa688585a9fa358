package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow8
implements Flow {

    public final MappedFlow7 source;
    public final AdInPlayController transform;

    public MappedFlow8(MappedFlow7 source, AdInPlayController transform) {
        this.source = source;
        this.transform = transform;
    }

    /**
     * Each item passes through MappedFlowCollector with transform. A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is
     * returned as is; anything else becomes Unit.INSTANCE.
     */
    @Override
    public Object collect(final FlowCollector collector, Continuation continuation) {
        Object result = this.source.collect(new MappedFlowCollector(collector, this.transform), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
