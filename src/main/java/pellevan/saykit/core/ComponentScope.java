package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

/**
 * Logging, event logging, timing, coroutine contexts and activity lookup.
 */
public interface ComponentScope {
    Logger logger();
    EventLogger eventLogger();
    CurrentDuration getCurrentDuration();
    CoroutineContexts2 getCoroutineContexts();
    ActivityProvider activityProvider();
}
