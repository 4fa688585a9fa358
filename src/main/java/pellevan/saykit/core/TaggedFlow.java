/*
 * Wraps a MediationStateFlow as a plain Flow. Its values reach each downstream collector through a
 * MediationStateCollector paired with a MaxMediationInitializer.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TaggedFlow implements Flow {
    public final MediationStateFlow upstream;
    public final MaxMediationInitializer tag;

    /**
     * Both references are fixed at construction, so every collect call uses the same initializer.
     */
    public TaggedFlow(MediationStateFlow mediationStateFlow, MaxMediationInitializer maxMediationInitializer) {
        this.upstream = mediationStateFlow;
        this.tag = maxMediationInitializer;
    }

    /**
     * Each value goes through MediationStateCollector with the initializer. The upstream result
     * passes through only when it equals IntrinsicsKt.getCOROUTINE_SUSPENDED().
     */
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call creates a fresh collector that wraps the caller's collector.
        Object collect = this.upstream.collect(new MediationStateCollector(collector, this.tag), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
