package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

public final class SuspendUnitFlow2 implements Qe.i_2 {

    public final Qe.i_2 source;

    public SuspendUnitFlow2(D_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 $completion) {
        // Every collector is wrapped in FilteredEmitter; any source result other than ue.b_2.g()
        // is replaced by M_2.a.
        Object result = source.collect(new FilteredEmitter(collector), $completion);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
