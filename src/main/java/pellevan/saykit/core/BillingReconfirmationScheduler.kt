package pellevan.saykit.core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Runs reconfirmation after a delay. At most one pending job is kept, and each schedule call
 * replaces the one before it.
 */
internal class BillingReconfirmationScheduler(dependencyContainer: DependencyContainer) : ReconfirmationScheduler by dependencyContainer {
    val provider: ReconfirmationScheduler = dependencyContainer
    val scheduleDelay: Duration
    val maxDelay: Duration
    var job: Job? = null
    var attempts: Int = 0
    val channel = MutableSharedFlow<PurchaseToken>(0, 0, BufferOverflow.SUSPEND)

    init {
        // scheduleDelay is one second and maxDelay is thirty seconds.
        this.scheduleDelay = 1.toDuration(DurationUnit.SECONDS)
        this.maxDelay = 30.toDuration(DurationUnit.SECONDS)
    }

    /**
     * A second call before the first delay ends drops the earlier run, so only the most recent
     * delay applies.
     */
    fun schedule(delay: Duration) {
        LogUtil.log(this.provider.logger, "BillingReconfirmationHelper", "schedule", "delay = " + delay)
        // Cancels the pending run before starting a new one
        this.job?.cancel()
        // The job is stored so the next schedule call can cancel it.
        this.job = this.provider.scope.launch { DelayedEmitCoroutine(delay, this@BillingReconfirmationScheduler).invokeSuspend() }
    }

    /**
     * A confirmation failed in a way a later try may pass: the back-off starts over and the
     * retry runs after the first delay.
     */
    fun onConfirmationFailed() {
        attempts = 0
        schedule(scheduleDelay)
    }
}
