/*
 * On every emitted value, which it ignores, asks the LiveUpdatesManager to process an update
 * request with reason Signal.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class SignalCollector implements FlowCollector {
    public final LiveUpdatesManager $source;

    public SignalCollector(LiveUpdatesManager liveUpdatesManager) {
        this.$source = liveUpdatesManager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Object processRequest = this.$source.processRequest(UpdateReason.Signal, continuation);
        // Propagates suspension from processRequest; otherwise it reports completion with Unit.
        return processRequest == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? processRequest : Unit.INSTANCE;
    }
}
