package pellevan.saykit.core;

import oe.M_2;

public final class MappedFlow8
implements Qe.i_2 {

    public final MappedFlow7 source;
    public final AdInPlayController transform;

    public MappedFlow8(MappedFlow7 source, AdInPlayController transform) {
        this.source = source;
        this.transform = transform;
    }

    /**
     * Each item passes through MappedFlowCollector with transform. A result equal to ue.b_2.g() is
     * returned as is; anything else becomes M_2.a.
     */
    @Override
    public Object collect(final Qe.j_2 collector, te.f_2 continuation) {
        Object result = this.source.collect(new MappedFlowCollector(collector, this.transform), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
