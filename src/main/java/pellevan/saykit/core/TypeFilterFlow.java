package pellevan.saykit.core;

import Qe.C_2;

import oe.M_2;

/**
 * Every collector of upstream receives values through a TypeFilterCollector wrapped around it.
 */
public final class TypeFilterFlow implements Qe.i_2 {
    public final Qe.i_2 upstream;

    public TypeFilterFlow(C_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object result = upstream.collect(new TypeFilterCollector(collector), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
