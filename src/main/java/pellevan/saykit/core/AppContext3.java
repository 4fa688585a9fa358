package pellevan.saykit.core;

import Ne.P_2;

import Qe.D_2;
import Qe.U_2;

public final class AppContext3 implements AppStateSource, ScopeProvider {
    public final ScopeProvider provider;
    public final D_2 foregroundFlow;

    public AppContext3(DependencyContainer provider) {
        this.provider = provider;
        // Starts as false. AdDisplayTracker.start derives both its background and foreground flows
        // from this flag.
        this.foregroundFlow = U_2.a(Boolean.FALSE);
    }

    @Override
    public P_2 getAppScope() {
        return this.provider.getAppScope();
    }

    @Override
    public Logger getLogger() {
        return this.provider.getLogger();
    }
}
