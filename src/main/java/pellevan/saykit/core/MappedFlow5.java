package pellevan.saykit.core;

import oe.M_2;

public final class MappedFlow5 implements Qe.i_2 {
    public final Qe.i_2 $this_filterIsInstance;

    public MappedFlow5(Qe.i_2 flow) {
        this.$this_filterIsInstance = flow;
    }

    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Collection is forwarded to the wrapped flow, with an InstanceFilterCollector placed
        // around the given collector.
        Object collect = this.$this_filterIsInstance.collect(new InstanceFilterCollector(collector), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
