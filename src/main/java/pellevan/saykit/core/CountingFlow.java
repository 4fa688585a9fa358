package pellevan.saykit.core;

import Qe.C_2;

import oe.M_2;

public final class CountingFlow implements Qe.i_2 {
    public final Qe.i_2 source;

    public CountingFlow(C_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Every collector is wrapped in FilteringCollector8; any source result other than
        // ue.b_2.g() becomes M_2.a.
        Object result = source.collect(new FilteringCollector8(collector), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
