package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes on only the full-screen ad events whose key is the given one (for example "int_load"):
 * MappedFlow's filter. Anything else is dropped.
 */
public final class KeyFilterCollector implements FlowCollector {
    public final FlowCollector downstream;
    public final String key;

    public KeyFilterCollector(FlowCollector downstream, String key) {
        this.downstream = downstream;
        this.key = key;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        if (value instanceof FullscreenAdEvent && ((FullscreenAdEvent) value).getKey().equals(this.key)) {
            return this.downstream.emit(value, continuation);
        }
        return Unit.INSTANCE;
    }
}
