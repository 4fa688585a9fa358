package pellevan.saykit.core;

import Qe.D_2;

import oe.M_2;

public final class TransformedFlow implements Qe.i_2 {
    public final Qe.i_2 source;

    public TransformedFlow(D_2 source) {
        this.source = source;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Values reach collector only through TrueOnlyCollector; a ue.b_2.g() result is returned
        // as it is.
        Object result = source.collect(new TrueOnlyCollector(collector), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
