/*
 * Starts or stops the analytics handler's timer as a Boolean flow emits true or false.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AnalyticsTimerEmitter implements FlowCollector {
    public final AnalyticsEventsHandler handler;

    public AnalyticsTimerEmitter(AnalyticsEventsHandler analyticsEventsHandler) {
        this.handler = analyticsEventsHandler;
    }

    @Override // FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value must be a Boolean; anything else fails the cast.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        AnalyticsEventsHandler analyticsEventsHandler = this.handler;
        if (booleanValue) {
            analyticsEventsHandler.startTimer();
        } else {
            ((AndroidLogger) analyticsEventsHandler.context.getLogger()).logDebug("[AnalyticsEventsHandler][stopTimer]");
            // Stopping cancels any running timer job and then clears the field, so timerJob is
            // null whenever the timer is stopped.
            Job timerJob = analyticsEventsHandler.timerJob;
            if (timerJob != null) {
                timerJob.cancel(null);
            }
            analyticsEventsHandler.timerJob = null;
        }
        return Unit.INSTANCE;
    }
}
