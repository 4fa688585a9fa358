package pellevan.saykit.core;

import kotlin.jvm.functions.Function1;

/**
 * Watches the main thread and calls the listener with the ANRError when it stays blocked for
 * longer than duration (a kotlin.time.Duration as its raw long). ProgressTimer is the
 * implementation.
 */
public interface ProgressTimerContract {
    void showProgress(long duration, Function1 listener);
}
