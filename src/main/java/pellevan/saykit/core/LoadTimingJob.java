/*
 * Carries one ad load's network id, duration, kind and ad JSON into a coroutine body, which passes
 * them unchanged to the store's recordLoadTiming when it runs.
 */
package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.time.Duration;
import kotlinx.coroutines.CoroutineScope;

/**
 * Records one ad load's timing in the session's ad features; launched on the store's scope.
 */
public final class LoadTimingJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final AdFeatureProviderImpl store;
    private final String networkId;
    private final Duration duration;
    private final Integer kind;
    private final String adJson;

    /**
     * The values are only captured here; nothing is recorded until invoke runs.
     */
    public LoadTimingJob(AdFeatureProviderImpl store, String networkId, Duration duration, Integer kind, String adJson, Continuation<?> completion) {
        this.store = store;
        this.networkId = networkId;
        this.duration = duration;
        this.kind = kind;
        this.adJson = adJson;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Called directly, without suspending, so the body finishes in one step.
        store.recordLoadTiming(networkId, duration, kind, adJson);
        // Returning Unit rather than a suspension marker tells the coroutine machinery the body
        // has completed.
        return Unit.INSTANCE;
    }
}
