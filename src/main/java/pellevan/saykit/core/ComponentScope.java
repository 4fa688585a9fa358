/*
 * Declares the logger, ad event tracker, clock, coroutine contexts and activity provider a
 * component obtains from its container.
 */
package pellevan.saykit.core;

import pellevan.shared.platform.CurrentDuration;

public interface ComponentScope {
    Logger getLogger();
    AdEventTracker getTracker();
    CurrentDuration getCurrentDuration();
    CoroutineContexts2 getCoroutineContexts();
    ActivityProvider activityProvider();
}
