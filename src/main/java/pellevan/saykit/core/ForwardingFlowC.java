package pellevan.saykit.core;

import Qe.Flow;
import Qe.FlowCollector;

import oe.Unit;

import te.Continuation;

import ue.IntrinsicsKt;

public final class ForwardingFlowC implements Flow {
    public final Flow upstream;

    public ForwardingFlowC(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        // Each value goes through ForwardingCollectorC; an IntrinsicsKt.g() result passes back
        // unchanged, any other becomes Unit.
        Object collect = this.upstream.collect(new ForwardingCollectorC(downstream), continuation);
        return collect == IntrinsicsKt.g() ? collect : Unit.INSTANCE;
    }
}
