package pellevan.saykit.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * AdDisplayTracker's step for each return to foreground (DelayCoroutine): when the detector is on,
 * the tracked ad (if any) closes its background span at the clock's current time
 * (TimerPauseSuspend, on the default context). The continuation a coroutine lambda is made with is
 * unused.
 */
public final class OnForegroundAction implements Function2<Object, Continuation<? super Unit>, Object> {
    public final AdDisplayTracker tracker;

    public OnForegroundAction(AdDisplayTracker tracker, Continuation<?> completion) {
        this.tracker = tracker;
    }

    @Override
    public Object invoke(Object event, Continuation<? super Unit> continuation) {
        return new DelayCoroutine(tracker).run(continuation);
    }
}
