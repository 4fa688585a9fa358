/*
 * Getter contract for session storage, logging, analytics, reporting, debug logging, and the
 * current-duration and time-difference services.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface CoreServices2 {
    SessionStore getSessionStore();
    Logger getLogger();
    EventLogger getAnalytics();
    Reporter getReporter();
    CurrentDuration getCurrentDuration();
    TimeDiffer getTimeDiffer();
    AndroidLogger getDebugLogger();
}
