package pellevan.saykit.core;

import kotlin.time.Duration;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import pellevan.shared.platform.CurrentDuration;

/**
 * Keeps the start time and whether consent was denied when start() ran, and forwards scope,
 * duration and consent store to the wrapped services.
 */
public final class ConsentAwareTimer implements ConsentTimer, TimerServices {
    public boolean started;
    public boolean consentDenied;
    public Job collectJob;
    public final TimerServices services;
    public long startMark;
    public long lastMark;

    public ConsentAwareTimer(AppServices services) {
        this.services = services;
        Duration.Companion companion = Duration.Companion;
        companion.getZERO_UwyO8pc();
        startMark = companion.getZERO_UwyO8pc();
        lastMark = companion.getZERO_UwyO8pc();
    }

    @Override
    public final ConsentStore getConsentStore() {
        return services.getConsentStore();
    }

    public final void start() {
        Duration.Companion companion = Duration.Companion;
        companion.getZERO_UwyO8pc();
        startMark = companion.getZERO_UwyO8pc();
        lastMark = companion.getZERO_UwyO8pc();
        started = true;
        startMark = services.getCurrentDuration().getValue_UwyO8pc();
        // consentDenied is the inverse of the consent flow's value at start; the cast requires a
        // DefaultConsentStore.
        consentDenied = !(Boolean) ((DefaultConsentStore) services.getConsentStore()).consentFlow.getValue();
        // Any earlier job goes through Job.DefaultImpls.cancel$default before it is replaced; on the first start() it
        // is null.
        Job collectJob = this.collectJob;
        if (collectJob != null) {
            Job.DefaultImpls.cancel$default(collectJob, null, 1, null);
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
