package pellevan.saykit.core;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Runs reconfirmation after a delay. At most one pending job is kept, and each schedule call
 * replaces the one before it.
 */
public final class BillingReconfirmationScheduler implements ReconfirmationScheduler, BillingDependencies {
    public final BillingDependencies provider;
    public final long scheduleDelay;
    public final long maxDelay;
    public Job job;
    public int attempts;
    public final MutableSharedFlow channel;

    public BillingReconfirmationScheduler(DependencyContainer dependencyContainer) {
        this.provider = dependencyContainer;
        this.channel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        Duration.Companion companion = Duration.Companion;
        // scheduleDelay is one second and maxDelay is thirty seconds.
        this.scheduleDelay = DurationKt.toDuration(1, DurationUnit.SECONDS);
        this.maxDelay = DurationKt.toDuration(30, DurationUnit.SECONDS);
    }

    @Override
    public Logger getLogger() {
        return this.provider.getLogger();
    }

    @Override
    public CoroutineScope getScope() {
        return this.provider.getScope();
    }

    @Override
    public BillingRepository getRepository() {
        return this.provider.getRepository();
    }

    @Override
    public NetworkSource getConfig() {
        return this.provider.getConfig();
    }

    /**
     * A second call before the first delay ends drops the earlier run, so only the most recent
     * delay applies.
     */
    public final void schedule(long delay) {
        LogUtil.log(this.provider.getLogger(), "BillingReconfirmationHelper", "schedule", "delay = " + Duration.toString_impl(delay));
        // Cancels the pending run before starting a new one
        Job currentJob = this.job;
        if (currentJob != null) {
            currentJob.cancel(null);
        }
        // The job is stored so the next schedule call can cancel it.
        this.job = BuildersKt.launch(this.provider.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedEmitCoroutine(delay, this, null));
    }
}
