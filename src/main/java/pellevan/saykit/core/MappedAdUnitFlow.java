package pellevan.saykit.core;

import oe.M_2;

public final class MappedAdUnitFlow implements Qe.i_2 {
    public final AdUnitSourceFlow source;

    public MappedAdUnitFlow(AdUnitSourceFlow source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Values reach collector only through AdUnitFlowMapper; a ue.b_2.g() result is passed
        // through, anything else becomes M_2.a.
        Object result = source.collect(new AdUnitFlowMapper(collector), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
