package pellevan.saykit.core;

import oe.M_2;

public final class ForwardingFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public ForwardingFlow(Qe.i_2 flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        // Wraps the collector in TypedFlowCollector. When upstream returns ue.b_2.g() it is passed
        // back unchanged; otherwise M_2.a is returned.
        Object result = this.upstream.collect(new TypedFlowCollector(flowCollector), continuation);
        if (result == ue.b_2.g()) return result;
        return M_2.a;
    }
}
