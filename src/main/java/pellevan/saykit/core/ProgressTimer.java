/*
 * Starts an ANR watchdog that reports main-thread stalls longer than the given duration to a
 * callback.
 */
package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import kotlin.time.Duration;

public final class ProgressTimer implements ProgressTimerContract, AnrTimer {
    public static final void notifyListener(Function1 function1, ANRError progress) {
        function1.invoke(progress);
    }

    @Override
    public final void showProgress(long duration, Function1 function1) {
        // Each call builds and starts a separate watchdog, with the duration converted to whole
        // milliseconds. Nothing here stops it.
        ANRWatchDog timer = new ANRWatchDog((int) DurationCalls.inWholeMilliseconds(duration));
        timer.setANRListener(progress -> notifyListener(function1, progress));
        timer.setIgnoreDebugger(true);
        timer.setReportMainThreadOnly();
        timer.start();
    }
}
