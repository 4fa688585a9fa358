/*
 * A Flow that collects source with the caller's collector wrapped in a FilteringCollector7. What
 * reaches the caller is therefore decided by that wrapper, and a finished collection is reported
 * as Unit.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowMapper
implements Flow {

    public final Flow source;

    public FlowMapper(Flow flow) {
        this.source = flow;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Items pass through FilteringCollector7; only a IntrinsicsKt.getCOROUTINE_SUSPENDED() result is returned unchanged.
        Object result = this.source.collect(new FilteringCollector7(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
