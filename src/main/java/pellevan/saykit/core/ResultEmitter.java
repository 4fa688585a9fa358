/*
 * Forwards each ConsentMarker to the owner's loadEvents. When the owner's loadRequested is set, a
 * Loaded result is first rebuilt with the same adInfo and true as its second argument.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResultEmitter implements FlowCollector {
    public final FullscreenLoadController owner;

    public ResultEmitter(FullscreenLoadController owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation $completion) {
        // Any value that is not a ConsentMarker makes this cast throw.
        ConsentMarker result = (ConsentMarker) value;
        if (result instanceof Loaded && this.owner.loadRequested) {
            AdInfo adInfo = ((Loaded) result).adInfo;
            result = new Loaded(adInfo, true);
        }

        // tryEmit does not suspend, and its return value is not checked.
        this.owner.loadEvents.tryEmit(result);
        return Unit.INSTANCE;
    }
}
