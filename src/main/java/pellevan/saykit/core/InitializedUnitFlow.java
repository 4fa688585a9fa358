package pellevan.saykit.core;

import oe.M_2;

public final class InitializedUnitFlow implements Qe.i_2 {
    public final UnitMappingFlow innerFlow;
    public final MaxMediationInitializer initializer;

    public InitializedUnitFlow(UnitMappingFlow innerFlow, MaxMediationInitializer initializer) {
        this.innerFlow = innerFlow;
        this.initializer = initializer;
    }

    @Override
    public Object collect(Qe.j_2 collector, te.f_2 continuation) {
        // Every item passes through an InitializedUnitCollector that wraps the downstream
        // collector and the initializer.
        Object collectResult = this.innerFlow.collect(new InitializedUnitCollector(collector, this.initializer), continuation);
        // Returns the inner result as is when it equals ue.b_2.g(). Any other result becomes
        // M_2.a.
        if (collectResult == ue.b_2.g()) {
            return collectResult;
        }
        return M_2.a;
    }
}
