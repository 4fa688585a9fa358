package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

public final class MappedFlow9 implements Qe.i_2 {
    public final Qe.i_2 source;

    public MappedFlow9(D_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Every collector is wrapped in TrueFilterCollector; any other source result becomes
        // M_2.a.
        Object result = source.collect(new TrueFilterCollector(collector), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
