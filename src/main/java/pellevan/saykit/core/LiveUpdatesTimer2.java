package pellevan.saykit.core;

import Ne.P_2;
import Ne.Q_2;

import Qe.C_2;
import Qe.J_2;

public final class LiveUpdatesTimer2 implements LiveUpdatesTimerApi, LiveUpdatesTimerDeps {
    public final LiveUpdatesTimerDeps delegate;
    public long lastDuration;
    public final P_2 scope;
    public final C_2 channel = J_2.b(0, 0, null, 7, null);

    public LiveUpdatesTimer2(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
        // Timer coroutines run in a scope built on the container's default context, not the main
        // one.
        this.scope = Q_2.a((te.j_2) ((ContextSource) (CoroutineContexts) dependencyContainer.coroutineContextsLazy.getValue()).defaultContext.getValue());
        Le.b_2.a_2 c = Le.b_2.c;
        this.lastDuration = c.e();
    }

    @Override // pellevan.saykit.core.LiveUpdatesTimerDeps
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }

    @Override // pellevan.saykit.core.LiveUpdatesTimerDeps
    public final SharedState getSharedState() {
        return this.delegate.getSharedState();
    }

    public final void startTimer(long duration) {
        ((Logger2) this.delegate.getLogger()).logDebug("[LiveUpdates][Timer][start] duration=" + Le.b_2.N(duration));
        // Each call launches a new LiveUpdatesTimer, and nothing here cancels a timer started
        // earlier.
        Ne.i_2.d(this.scope, null, null, new LiveUpdatesTimer(this, duration, null), 3, null);
    }
}
