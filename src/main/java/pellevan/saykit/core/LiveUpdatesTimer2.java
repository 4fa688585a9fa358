/*
 * Runs live-update timers on a coroutine scope built from the default dispatcher, launching one
 * LiveUpdatesTimer coroutine per startTimer call; the logger and shared state come from the
 * dependency container.
 */
package pellevan.saykit.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class LiveUpdatesTimer2 implements LiveUpdatesTimerApi, LiveUpdatesTimerDeps {
    public final LiveUpdatesTimerDeps delegate;
    /**
     * Zero seconds at construction, stored in Duration's raw long form.
     */
    public long lastDuration;
    /**
     * Created once here and never cancelled in this class, so the timers run for as long as the
     * scope lives.
     */
    public final CoroutineScope scope;
    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the value, and a
     * value emitted with no subscribers is dropped.
     */
    public final MutableSharedFlow channel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    public LiveUpdatesTimer2(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
        this.scope = CoroutineScopeKt.CoroutineScope((CoroutineContext) ((CoroutineContextHolder2) (CoroutineContexts2) dependencyContainer.getCoroutineContexts()).defaultDispatcher.getValue());
        Duration.Companion c = Duration.Companion;
        this.lastDuration = DurationKt.toDuration(0, DurationUnit.SECONDS);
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
        ((AndroidLogger) this.delegate.getLogger()).logDebug("[LiveUpdates][Timer][start] duration=" + DurationCalls.asText(duration));
        // Each call launches a separate timer with the duration in milliseconds; earlier timers
        // are not cancelled here.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LiveUpdatesTimer(this, DurationCalls.inWholeMilliseconds(duration), null));
    }
}
