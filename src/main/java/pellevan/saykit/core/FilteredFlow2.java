package pellevan.saykit.core;

import oe.M_2;

public final class FilteredFlow2 implements Qe.i_2 {
    public final TrackedFlow upstream;

    public FilteredFlow2(TrackedFlow trackedFlow) {
        this.upstream = trackedFlow;
    }

    @Override
    public Object collect(Qe.j_2 flowCollector, te.f_2 continuation) {
        Object result = this.upstream.collect(new BooleanFlowCollector2(flowCollector), continuation);
        if (result == ue.b_2.g()) return result;
        return M_2.a;
    }
}
