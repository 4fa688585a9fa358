/*
 * Flow that wraps a MutableStateFlow; each collect passes the source's values to the downstream
 * collector through a TrueOnlyCollector. The constructor accepts only a MutableStateFlow but
 * stores it as a plain Flow. Collecting a state flow never completes normally, so collection ends
 * only through cancellation or an exception.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class TransformedFlow implements Flow {
    public final Flow source;

    public TransformedFlow(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Values reach collector only through TrueOnlyCollector; a IntrinsicsKt.getCOROUTINE_SUSPENDED() result is returned
        // as it is.
        Object result = source.collect(new TrueOnlyCollector(collector), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
