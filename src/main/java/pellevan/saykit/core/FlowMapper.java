package pellevan.saykit.core;

import oe.M_2;

public final class FlowMapper
implements Qe.i_2 {

    public final Qe.i_2 source;

    public FlowMapper(Qe.i_2 flow) {
        this.source = flow;
    }

    @Override
    public Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Items pass through FilteringCollector7; only a ue.b_2.g() result is returned unchanged.
        Object result = this.source.collect(new FilteringCollector7(collector), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
