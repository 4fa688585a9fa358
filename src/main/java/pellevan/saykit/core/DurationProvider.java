/*
 * Gives access to the analytics event logger and the current-duration source.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface DurationProvider {
    EventLogger getAnalytics();

    CurrentDuration getCurrentDuration();
}
