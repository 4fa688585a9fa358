package pellevan.saykit.core;

import oe.M_2;

public final class TaggedFlow implements Qe.i_2 {
    public final MediationStateFlow upstream;
    public final MaxMediationInitializer tag;

    public TaggedFlow(MediationStateFlow mediationStateFlow, MaxMediationInitializer maxMediationInitializer) {
        this.upstream = mediationStateFlow;
        this.tag = maxMediationInitializer;
    }

    /**
     * Each value goes through MediationStateCollector with the initializer. The upstream result
     * passes through only when it equals ue.b_2.g().
     */
    @Override
    public final Object collect(Qe.j_2 collector, te.f_2 continuation) {
        Object collect = this.upstream.collect(new MediationStateCollector(collector, this.tag), continuation);
        return collect == ue.b_2.g() ? collect : M_2.a;
    }
}
