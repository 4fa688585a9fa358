package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * AdDisplayTracker's step for each return to foreground: when the detector is on, the tracked ad
 * (if any) closes its background span at the clock's current time. The continuation a coroutine
 * lambda is made with is unused: the step never suspends.
 */
public final class OnForegroundAction implements Function2<Object, Continuation<? super Unit>, Object> {
    public final AdDisplayTracker tracker;

    public OnForegroundAction(AdDisplayTracker tracker, Continuation<?> completion) {
        this.tracker = tracker;
    }

    @Override
    public Object invoke(Object event, Continuation<? super Unit> continuation) {
        AdShowState state = tracker.currentAd;
        if (tracker.isEnabled() && state != null) {
            state.returnedToForeground(DurationCalls.currentValue(tracker.getCurrentDuration()));
        }
        return Unit.INSTANCE;
    }
}
