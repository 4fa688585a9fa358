package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

public final class FilteredFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public FilteredFlow(D_2 flow) {
        this.upstream = flow;
    }

    /**
     * The upstream result passes through unchanged only when it equals ue.b_2.g(); any other
     * result becomes M_2.a.
     */
    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object collect = this.upstream.collect(new BooleanFilterCollector(collector), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
