package pellevan.saykit.core;

/**
 * Routes every upstream value through an EventFilterFlowCollector before it reaches the given
 * collector.
 */
public final class EventFilterFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public EventFilterFlow(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object result = this.upstream.collect(new EventFilterFlowCollector(collector), continuation);
        // Passes the ue.b_2.g() marker back unchanged; any other upstream result becomes oe.M_2.a.
        return result == ue.b_2.g() ? result : oe.M_2.a;
    }
}
