/*
 * Wraps a MutableSharedFlow so that each value passes through a SuccessFilterCollector before
 * reaching the downstream collector. collect hands back the suspend marker while source is
 * suspended, and Unit otherwise. Because a shared flow's collect never completes normally, Unit is
 * returned only if that contract is broken.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class EmitUnitFlow implements Flow {
    public final Flow source;

    public EmitUnitFlow(MutableSharedFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object objCollect = this.source.collect(new SuccessFilterCollector(flowCollector), continuation);
        if (objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return objCollect;
        }
        return Unit.INSTANCE;
    }
}
