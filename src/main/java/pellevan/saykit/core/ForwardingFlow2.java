package pellevan.saykit.core;

import Qe.C_2;
import Qe.Flow;
import Qe.FlowCollector;

import oe.Unit;

import te.Continuation;

import ue.IntrinsicsKt;

public final class ForwardingFlow2 implements Flow {
    public final Flow upstream;

    public ForwardingFlow2(C_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation continuation) {
        // Each value goes through AdEventCollector; an IntrinsicsKt.g() result passes back
        // unchanged, any other becomes Unit.
        Object collect = this.upstream.collect(new AdEventCollector(downstream), continuation);
        return collect == IntrinsicsKt.g() ? collect : Unit.INSTANCE;
    }
}
