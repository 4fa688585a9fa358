package pellevan.saykit.core;

import oe.M_2;

public final class UnitMappingFlow implements Qe.i_2 {
    public final TransformedFlow2 source;

    public UnitMappingFlow(TransformedFlow2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        Object objCollect = this.source.collect(new ForwardingFlowCollector(flowCollector), continuation);
        // If source.collect returns the ue.b_2.g() value itself, it goes back unchanged; any other
        // result becomes M_2.a.
        if (objCollect == ue.b_2.g()) {
            return objCollect;
        }
        return M_2.a;
    }
}
