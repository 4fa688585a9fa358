package pellevan.saykit.core;

import Qe.C_2;

import oe.M_2;

public final class MappedFlow implements Qe.i_2 {
    public final Qe.i_2 source;
    public final String tag;

    public MappedFlow(C_2 flow, String tag) {
        this.source = flow;
        this.tag = tag;
    }

    /**
     * The upstream result passes through unchanged only when it equals ue.b_2.g(); any other
     * result becomes M_2.a.
     */
    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object collect = this.source.collect(new FilteringCollector(collector, this.tag), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
