/*
 * Adapts an AdFlow into a kotlinx Flow: each collect wraps the downstream collector in an
 * AdUnwrapCollector and hands it to the source's own collect.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class AdFlowAdapter implements Flow {
    public final AdFlow source;

    public AdFlowAdapter(AdFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        Object var10000 = this.source.collect(new AdUnwrapCollector(collector), $completion);
        // The suspension marker is passed back so the caller suspends; any finished result becomes
        // Unit.
        return var10000 == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? var10000 : Unit.INSTANCE;
    }
}
