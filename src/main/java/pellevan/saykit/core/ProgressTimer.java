package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;
import kotlin.time.Duration;

public final class ProgressTimer implements ProgressTimerContract {
    /**
     * Passes each progress update from the timer to the caller's listener.
     */
    public static final void notifyListener(Function1 function1, k5.a_2 progress) {
        function1.invoke(progress);
    }

    @Override
    public final void showProgress(long duration, Function1 function1) {
        // The long-to-int cast truncates, and values outside the int range wrap.
        k5.b_2 timer = new k5.b_2((int) Duration.getInWholeMilliseconds_impl(duration));
        timer.d(progress -> notifyListener(function1, progress));
        timer.e(true);
        timer.f();
        timer.start();
    }
}
