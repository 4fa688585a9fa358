package pellevan.saykit.core;

import Ne.D0_2;

import oe.M_2;

public final class AnalyticsTimerEmitter implements Qe.j_2 {
    public final AnalyticsEventsHandler handler;

    public AnalyticsTimerEmitter(AnalyticsEventsHandler analyticsEventsHandler) {
        this.handler = analyticsEventsHandler;
    }

    @Override // Qe.j_2
    public final Object emit(Object obj, te.f_2 continuation) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AnalyticsEventsHandler analyticsEventsHandler = this.handler;
        // True starts the timer; false cancels any running timer job.
        if (booleanValue) {
            analyticsEventsHandler.startTimer();
        } else {
            ((Logger2) analyticsEventsHandler.context.getLogger()).logDebug("[AnalyticsEventsHandler][stopTimer]");
            D0_2 timerJob = analyticsEventsHandler.timerJob;
            if (timerJob != null) {
                D0_2.a_2.a(timerJob, null, 1, null);
            }
            // Cleared even when no job existed, so the next start never sees a stale job.
            analyticsEventsHandler.timerJob = null;
        }
        return M_2.a;
    }
}
