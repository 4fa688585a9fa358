/*
 * Wraps a shared flow so that every collector gets its values through a ClickEventCollector placed
 * between upstream and downstream. Each collect call starts its own upstream collection, and
 * nothing is buffered or shared here.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ForwardingFlowB implements Flow {
    /**
     * Typed as Flow, although the constructor accepts only a MutableSharedFlow.
     */
    public final Flow upstream;

    public ForwardingFlowB(MutableSharedFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        // Each value goes through ClickEventCollector; an IntrinsicsKt.getCOROUTINE_SUSPENDED() result passes back
        // unchanged, any other becomes Unit.
        Object collect = this.upstream.collect(new ClickEventCollector(downstream), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
