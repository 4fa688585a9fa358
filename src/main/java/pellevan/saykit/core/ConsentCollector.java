package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Each value of the game's visibility (DefaultConsentStore.consentFlow) goes to the timer once it
 * is started: becoming visible while paused (consentDenied) starts a new span at now; becoming
 * hidden while running adds the span since startMark to lastMark and pauses. A repeated value
 * changes nothing. Durations are kept as their raw longs.
 */
public final class ConsentCollector implements Function2 {
    public final ConsentAwareTimer owner;

    public ConsentCollector(ConsentAwareTimer owner, Continuation completion) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        ConsentAwareTimer timer = this.owner;
        if (!timer.started) {
            return Unit.INSTANCE;
        }
        if ((Boolean) value) {
            if (timer.consentDenied) {
                timer.startMark = DurationCalls.currentValue(timer.services.getCurrentDuration());
                timer.consentDenied = false;
            }
        } else if (!timer.consentDenied) {
            long now = DurationCalls.currentValue(timer.services.getCurrentDuration());
            // Example: startMark 5s, now 8s adds 3s to lastMark.
            timer.lastMark = DurationCalls.plus(timer.lastMark, DurationCalls.minus(now, timer.startMark));
            timer.consentDenied = true;
        }
        return Unit.INSTANCE;
    }
}
