package pellevan.saykit.core;

/**
 * Routes every upstream value through an ActivityNullFilter before it reaches the given collector.
 */
public final class ActivityNullFilterFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public ActivityNullFilterFlow(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object result = this.upstream.collect(new ActivityNullFilter(collector), continuation);
        // Passes the ue.b_2.g() marker back unchanged; any other upstream result becomes oe.M_2.a.
        return result == ue.b_2.g() ? result : oe.M_2.a;
    }
}
