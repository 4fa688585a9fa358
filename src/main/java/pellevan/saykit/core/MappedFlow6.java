package pellevan.saykit.core;

import oe.M_2;

public final class MappedFlow6 implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public MappedFlow6(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override // Qe.i_2
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Each collection wraps the downstream collector in FilteringCollector2, and a result
        // equal to ue.b_2.g() is passed straight back.
        Object collect = this.upstream.collect(new FilteringCollector2(collector), continuation);
        if (collect == ue.b_2.g()) {
            return collect;
        }
        return M_2.a;
    }
}
