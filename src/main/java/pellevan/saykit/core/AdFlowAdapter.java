package pellevan.saykit.core;

import oe.M_2;

public final class AdFlowAdapter implements Qe.i_2 {
    public final AdFlow source;

    public AdFlowAdapter(AdFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 $completion) {
        // Values reach the collector only through AdUnwrapCollector. A suspension marker is
        // returned as is.
        Object var10000 = this.source.collect(new AdUnwrapCollector(collector), $completion);
        return var10000 == ue.b_2.g() ? var10000 : M_2.a;
    }
}
