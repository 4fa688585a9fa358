package pellevan.saykit.core;

import oe.M_2;

public final class MappingFlow2 implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public MappingFlow2(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        // Wraps the downstream collector in MappingCollector. The ue.b_2.g() result passes
        // through; anything else becomes M_2.a.
        Object collect = this.upstream.collect(new MappingCollector(flowCollector), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
