/*
 * Holds the app-wide foreground flag as a MutableStateFlow that starts at false, exposes it as the
 * state source's event flow, and forwards scope, logger and clock lookups to the provider.
 * AdDisplayTracker reads foregroundFlow directly through a cast to this class.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AppContext3 implements AppStateSource, CoroutineScopeProvider {
    public final CoroutineScopeProvider provider;
    public final MutableStateFlow foregroundFlow;

    public AppContext3(DependencyContainer provider) {
        this.provider = provider;
        // A state flow replays its current value to new collectors, so a collector that starts
        // before any update sees false, meaning not in the foreground.
        this.foregroundFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    @Override
    public CoroutineScope getAppScope() {
        return this.provider.getAppScope();
    }

    @Override
    public Logger getLogger() {
        return this.provider.getLogger();
    }

    @Override
    public ActivityProvider getClock() {
        return this.provider.getClock();
    }

    /** The foreground flag as the app state source's events. */
    @Override
    public Flow getEvents() {
        return this.foregroundFlow;
    }
}
