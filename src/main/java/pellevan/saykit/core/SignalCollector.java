package pellevan.saykit.core;

import oe.M_2;

/**
 * Every emitted value, whatever it holds, triggers a live-updates request with reason Signal.
 */
public final class SignalCollector implements Qe.j_2 {
    public final LiveUpdatesManager $source;

    public SignalCollector(LiveUpdatesManager liveUpdatesManager) {
        this.$source = liveUpdatesManager;
    }

    @Override
    public final Object emit(Object value, te.f_2 continuation) {
        Object processRequest = this.$source.processRequest(UpdateReason.Signal, continuation);
        return processRequest == ue.b_2.g() ? processRequest : M_2.a;
    }
}
