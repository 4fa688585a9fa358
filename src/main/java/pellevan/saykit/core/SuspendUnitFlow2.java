/*
 * Exposes a MutableStateFlow as a plain Flow, passing each collector through a FilteredEmitter
 * before any value reaches it.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendUnitFlow2 implements Flow {

    public final Flow source;

    public SuspendUnitFlow2(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        // Every collector is wrapped in FilteredEmitter; any source result other than IntrinsicsKt.getCOROUTINE_SUSPENDED()
        // is replaced by Unit.INSTANCE.
        Object result = source.collect(new FilteredEmitter(collector), $completion);
        // Handing back the marker unchanged lets the caller suspend as well; a collect that has
        // finished is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
