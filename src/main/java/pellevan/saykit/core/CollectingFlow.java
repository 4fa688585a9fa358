package pellevan.saykit.core;

import oe.M_2;

public final class CollectingFlow implements Qe.i_2 {
    public final ResultFlow source;

    public CollectingFlow(ResultFlow resultFlow) {
        this.source = resultFlow;
    }

    @Override
    public final Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        final ResultFlow resultFlow = this.source;
        // Same pattern as MappingFlow2, but with ResultMapper; the ue.b_2.g() result is returned
        // as is.
        Object collect = resultFlow.collect(new ResultMapper(flowCollector), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
