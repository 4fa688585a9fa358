package pellevan.saykit.core;

import oe.M_2;

public final class TransformingFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public TransformingFlow(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        Object result = this.upstream.collect(new FilteringFlowCollector2(flowCollector), continuation);
        if (result == ue.b_2.g()) return result;
        return M_2.a;
    }
}
