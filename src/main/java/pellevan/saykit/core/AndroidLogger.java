/*
 * Writes SDK log lines to Android's Log. Each level returns early unless enabled is true, then
 * tags the line with a fixed SayKit prefix followed by the calling thread's name.
 */
package pellevan.saykit.core;

import android.util.Log;

public final class AndroidLogger implements Logger {
    /**
     * Starts false, so nothing is logged until a caller sets it.
     */
    public boolean enabled;

    public final void logDebug(String message) {
        if (!enabled) {
            return;
        }
        Log.d(getLogTag(), message);
    }

    public final void logException(String message, Throwable error) {
        if (!enabled) {
            return;
        }
        Log.e(getLogTag(), message, error);
    }

    public static String getLogTag() {
        return "[SayKit][" + Thread.currentThread().getName() + "]";
    }

    public final void logError(String message) {
        if (!enabled) {
            return;
        }
        Log.e(getLogTag(), message);
    }

    public final void logWarning(String message) {
        if (!enabled) {
            return;
        }
        Log.w(getLogTag(), message);
    }
}
