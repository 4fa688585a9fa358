package pellevan.saykit.core;

import android.app.Activity;

import kotlinx.coroutines.flow.Flow;

import pellevan.shared.platform.CurrentDuration;

/**
 * Logging, event logging, timing, coroutine contexts and activity lookup.
 */
public interface ComponentScope {
    Logger getLogger();
    AdEventTracker getTracker();
    CurrentDuration getCurrentDuration();
    CoroutineContexts2 getCoroutineContexts();
    ActivityProvider activityProvider();

    /** The game's current activity; null while there is none. */
    Flow<Activity> getCurrentActivity();
}
