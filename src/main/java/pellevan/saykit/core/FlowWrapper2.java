package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

public final class FlowWrapper2 implements Qe.i_2 {

    public final Qe.i_2 source;

    public FlowWrapper2(D_2 stateFlow) {
        this.source = stateFlow;
    }

    @Override
    public Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Items pass through FilteringCollector6. A ue.b_2.g() result is returned unchanged;
        // anything else becomes M_2.a.
        Object result = this.source.collect(new FilteringCollector6(collector), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
