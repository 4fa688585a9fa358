package pellevan.saykit.core;

import oe.M_2;

public final class EventCollector implements Qe.j_2 {
    public final LiveUpdatesManager manager;

    public EventCollector(LiveUpdatesManager liveUpdatesManager) {
        this.manager = liveUpdatesManager;
    }

    @Override
    public Object emit(Object value, te.f_2 continuation) {
        LiveUpdateEvent event = (LiveUpdateEvent) value;
        this.manager.onEvent(event);
        return M_2.a;
    }
}
