/*
 * Wraps a MutableSharedFlow as a plain Flow. Each collector gets a TypeFilterCollector placed
 * around it before the upstream is collected.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TypeFilterFlow implements Flow {
    public final Flow upstream;

    public TypeFilterFlow(MutableSharedFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new TypeFilterCollector(collector), continuation);
        // The suspension marker is returned unchanged so the caller suspends, and any other result
        // becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
