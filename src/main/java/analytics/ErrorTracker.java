package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import errors.ErrorCode;

/**
 * Counts the ad errors that occur, per error code, in the app's shared preferences, so the counts
 * survive a restart.
 */
public final class ErrorTracker {
    private static final String PREFS = "ad_error_counts";

    private ErrorTracker() {
    }

    public static void track(Context context, ErrorCode errorCode) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(errorCode.name(), prefs.getInt(errorCode.name(), 0) + 1).apply();
    }
}
