/*
 * Records a start time and follows consent changes. start() resets both marks to zero, records the
 * current duration as the start mark, reads whether consent is currently denied, and relaunches a
 * collector on the consent flow in the services' scope. It also forwards every TimerServices
 * getter to the wrapped services, so it can be used anywhere TimerServices is expected.
 */
package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import pellevan.shared.platform.CurrentDuration;

public final class ConsentAwareTimer implements ConsentTimer, TimerServices {
    public boolean started;
    public boolean consentDenied;
    public Job collectJob;
    public final TimerServices services;
    /**
     * Stored as boxed Duration objects; both hold zero until start() sets startMark.
     */
    public Duration startMark;
    public Duration lastMark;

    public ConsentAwareTimer(TimerServices services) {
        this.services = services;
        Duration.Companion companion = Duration.Companion;
        DurationKt.toDuration(0, DurationUnit.SECONDS);
        startMark = DurationCalls.box(DurationKt.toDuration(0, DurationUnit.SECONDS));
        lastMark = DurationCalls.box(DurationKt.toDuration(0, DurationUnit.SECONDS));
    }

    @Override
    public final ConsentStore getConsentStore() {
        return services.getConsentStore();
    }

    public final void start() {
        Duration.Companion companion = Duration.Companion;
        DurationKt.toDuration(0, DurationUnit.SECONDS);
        startMark = DurationCalls.box(DurationKt.toDuration(0, DurationUnit.SECONDS));
        lastMark = DurationCalls.box(DurationKt.toDuration(0, DurationUnit.SECONDS));
        // Both marks are reset and started is set before the new start mark is read, so no value
        // from an earlier run carries over.
        started = true;
        startMark = DurationCalls.box(DurationCalls.currentValue(services.getCurrentDuration()));
        // The consent store is cast to DefaultConsentStore, so any other implementation throws
        // ClassCastException; consent counts as denied when the flow's current value is false.
        consentDenied = !(Boolean) ((DefaultConsentStore) services.getConsentStore()).consentFlow.getValue();
        // Any earlier job goes through Job.DefaultImpls.cancel$default before it is replaced; on the first start() it
        // is null.
        Job collectJob = this.collectJob;
        if (collectJob != null) {
            collectJob.cancel(null);
        }
        // Restart collection of consent changes in the services' scope
        this.collectJob = FlowKt.launchIn(
                FlowKt.onEach(((DefaultConsentStore) services.getConsentStore()).consentFlow, new ConsentCollector(this, null)),
                services.getScope());
    }

    @Override
    public final CoroutineScope getScope() {
        return services.getScope();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return services.getCurrentDuration();
    }
}
