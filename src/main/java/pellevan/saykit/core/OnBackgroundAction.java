package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * AdDisplayTracker's step for each move to background: onEnterBackground at the clock's current
 * time. The continuation a coroutine lambda is made with is unused: the step never suspends.
 */
public final class OnBackgroundAction implements Function2<Object, Continuation<? super Unit>, Object> {
    public final AdDisplayTracker tracker;

    public OnBackgroundAction(AdDisplayTracker tracker, Continuation<?> completion) {
        this.tracker = tracker;
    }

    @Override
    public Object invoke(Object event, Continuation<? super Unit> continuation) {
        tracker.onEnterBackground(DurationCalls.currentValue(tracker.getCurrentDuration()));
        return Unit.INSTANCE;
    }
}
