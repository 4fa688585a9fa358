package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

/**
 * Every collector of this flow receives values through a FilteredFlowCollector wrapped around it.
 */
public final class StateFlowAdapter implements Qe.i_2 {
    public final Qe.i_2 source;

    public StateFlowAdapter(D_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object result = source.collect(new FilteredFlowCollector(collector), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
