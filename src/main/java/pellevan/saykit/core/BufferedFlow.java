/*
 * Wraps an upstream Flow so that every value it emits passes through an ActivityCheckCollector
 * before it reaches the downstream collector.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class BufferedFlow implements Flow {
    public final Flow upstream;

    public BufferedFlow(Flow flow) {
        this.upstream = flow;
    }

    /**
     * Each value goes through ActivityCheckCollector. The upstream result passes through only when
     * it equals IntrinsicsKt.getCOROUTINE_SUSPENDED().
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call builds its own ActivityCheckCollector, so separate collections never
        // share one wrapper.
        Object collect = this.upstream.collect(new ActivityCheckCollector(collector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
