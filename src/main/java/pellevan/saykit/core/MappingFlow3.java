/*
 * Adapts a counted upstream flow so that every collector receives it through a
 * WaterfallFilterCollector, which also holds the mediation initializer. Each collect call
 * subscribes to the upstream again.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow3 implements Flow {
    public final CountedFlow upstream;
    public final MaxMediationInitializer transformer;

    public MappingFlow3(CountedFlow countedFlow, MaxMediationInitializer maxMediationInitializer) {
        this.upstream = countedFlow;
        this.transformer = maxMediationInitializer;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new WaterfallFilterCollector(flowCollector, this.transformer), continuation);
        // The suspension marker is passed through so the caller resumes later. A direct completion
        // yields Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
