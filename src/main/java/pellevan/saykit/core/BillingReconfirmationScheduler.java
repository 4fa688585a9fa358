package pellevan.saykit.core;

import Ne.D0_2;
import Ne.P_2;

import Qe.C_2;
import Qe.J_2;

/**
 * Runs reconfirmation after a delay. At most one pending job is kept, and each schedule call
 * replaces the one before it.
 */
public final class BillingReconfirmationScheduler implements ReconfirmationScheduler, BillingDependencies {
    public final BillingDependencies provider;
    public final long scheduleDelay;
    public final long maxDelay;
    public D0_2 job;
    public int attempts;
    public final C_2 channel;

    public BillingReconfirmationScheduler(DependencyContainer dependencyContainer) {
        this.provider = dependencyContainer;
        this.channel = J_2.b(0, 0, null, 7, null);
        Le.b_2.a_2 companion = Le.b_2.c;
        // scheduleDelay is one second and maxDelay is thirty seconds.
        this.scheduleDelay = Le.d_2.C(1, Le.e_2.SECONDS);
        this.maxDelay = Le.d_2.C(30, Le.e_2.SECONDS);
    }

    @Override
    public Logger getLogger() {
        return this.provider.getLogger();
    }

    @Override
    public P_2 getScope() {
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
        LogUtil.log(this.provider.getLogger(), "BillingReconfirmationHelper", "schedule", "delay = " + Le.b_2.N(delay));
        // Cancels the pending run before starting a new one
        D0_2 currentJob = this.job;
        if (currentJob != null) {
            D0_2.a_2.a(currentJob, null, 1, null);
        }
        // The job is stored so the next schedule call can cancel it.
        this.job = Ne.i_2.d(this.provider.getScope(), null, null, new DelayedEmitCoroutine(delay, this, null), 3, null);
    }
}
