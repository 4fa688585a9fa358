/*
 * Wraps a UnitMappingFlow so that collection goes through an InitializedUnitCollector, which gets
 * both the downstream collector and the MAX mediation initializer.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class InitializedUnitFlow implements Flow {
    public final UnitMappingFlow innerFlow;
    public final MaxMediationInitializer initializer;

    public InitializedUnitFlow(UnitMappingFlow innerFlow, MaxMediationInitializer initializer) {
        this.innerFlow = innerFlow;
        this.initializer = initializer;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // The continuation is passed through, so a suspension inside the inner flow suspends this
        // collect call too.
        Object collectResult = this.innerFlow.collect(new InitializedUnitCollector(collector, this.initializer), continuation);
        // Returns the inner result as is when it equals IntrinsicsKt.getCOROUTINE_SUSPENDED(). Any other result becomes
        // Unit.INSTANCE.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        }
        return Unit.INSTANCE;
    }
}
