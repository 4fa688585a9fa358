/*
 * Flow over an AdUnitSourceFlow: each collect wraps the downstream collector in AdUnitFlowMapper
 * and starts a new collection of the source, while the mapping itself is done by the mapper.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedAdUnitFlow implements Flow {
    /**
     * Kept for the life of this flow and reused by every collect call.
     */
    public final AdUnitSourceFlow source;

    public MappedAdUnitFlow(AdUnitSourceFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Values reach collector only through AdUnitFlowMapper; a IntrinsicsKt.getCOROUTINE_SUSPENDED() result is passed
        // through, anything else becomes Unit.INSTANCE.
        Object result = source.collect(new AdUnitFlowMapper(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
