/*
 * Flow collector that casts each emitted value to LiveUpdateEvent and passes it to the manager's
 * onEvent. It returns Unit without suspending, and a value of any other type throws
 * ClassCastException.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventCollector implements FlowCollector {
    public final LiveUpdatesManager manager;

    public EventCollector(LiveUpdatesManager liveUpdatesManager) {
        this.manager = liveUpdatesManager;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        LiveUpdateEvent event = (LiveUpdateEvent) value;
        this.manager.onEvent(event);
        return Unit.INSTANCE;
    }
}
