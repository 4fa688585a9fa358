package pellevan.saykit.core;

import Qe.C_2;

import oe.M_2;

public final class EmitUnitFlow implements Qe.i_2 {
    public final Qe.i_2 source;

    public EmitUnitFlow(C_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        // Each item passes through SuccessFilterCollector; the return rule below matches
        // UnitMappingFlow.
        Object objCollect = this.source.collect(new SuccessFilterCollector(flowCollector), continuation);
        if (objCollect == ue.b_2.g()) {
            return objCollect;
        }
        return M_2.a;
    }
}
