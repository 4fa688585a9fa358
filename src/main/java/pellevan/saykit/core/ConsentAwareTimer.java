package pellevan.saykit.core;

import Ne.D0_2;
import Ne.P_2;

import pellevan.shared.platform.CurrentDuration;

/**
 * Keeps the start time and whether consent was denied when start() ran, and forwards scope,
 * duration and consent store to the wrapped services.
 */
public final class ConsentAwareTimer implements ConsentTimer, TimerServices {
    public boolean started;
    public boolean consentDenied;
    public D0_2 collectJob;
    public final TimerServices services;
    public long startMark;
    public long lastMark;

    public ConsentAwareTimer(AppServices services) {
        this.services = services;
        Le.b_2.a_2 companion = Le.b_2.c;
        companion.e();
        startMark = companion.e();
        lastMark = companion.e();
    }

    @Override
    public final ConsentStore getConsentStore() {
        return services.getConsentStore();
    }

    public final void start() {
        Le.b_2.a_2 companion = Le.b_2.c;
        companion.e();
        startMark = companion.e();
        lastMark = companion.e();
        started = true;
        startMark = services.getCurrentDuration().getValue_UwyO8pc();
        // consentDenied is the inverse of the consent flow's value at start; the cast requires a
        // DefaultConsentStore.
        consentDenied = !(Boolean) ((DefaultConsentStore) services.getConsentStore()).consentFlow.getValue();
        // Any earlier job goes through D0_2.a_2.a before it is replaced; on the first start() it
        // is null.
        D0_2 collectJob = this.collectJob;
        if (collectJob != null) {
            D0_2.a_2.a(collectJob, null, 1, null);
        }
        // Restart collection of consent changes in the services' scope
        this.collectJob = Qe.k_2.L(
                Qe.k_2.Q(((DefaultConsentStore) services.getConsentStore()).consentFlow, new ConsentCollector(this, null)),
                services.getScope());
    }

    @Override
    public final P_2 getScope() {
        return services.getScope();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return services.getCurrentDuration();
    }
}
