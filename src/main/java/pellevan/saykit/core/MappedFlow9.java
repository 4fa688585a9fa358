/*
 * Exposes a MutableStateFlow as a plain Flow whose collectors each receive values through a
 * TrueFilterCollector.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class MappedFlow9 implements Flow {
    public final Flow source;

    public MappedFlow9(MutableStateFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Every collector is wrapped in TrueFilterCollector; any other source result becomes
        // Unit.INSTANCE.
        Object result = source.collect(new TrueFilterCollector(collector), continuation);
        // The suspension marker must pass up unchanged so that the caller suspends and is resumed
        // later; only a finished collect becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
