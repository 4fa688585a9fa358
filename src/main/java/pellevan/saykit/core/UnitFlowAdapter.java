package pellevan.saykit.core;

import Qe.S_2;

import oe.M_2;

public final class UnitFlowAdapter implements Qe.i_2 {
    public final Qe.i_2 source;

    public UnitFlowAdapter(S_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 $completion) {
        // Values reach the collector only through TrueOnlyCollector2.
        Object var10000 = this.source.collect(new TrueOnlyCollector2(collector), $completion);
        // The suspension marker is returned as is; any finished result becomes M_2.a.
        return var10000 == ue.b_2.g() ? var10000 : M_2.a;
    }
}
