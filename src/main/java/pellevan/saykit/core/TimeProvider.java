/*
 * Supplies time-related dependencies: a time differ, a clock provider, the current duration and
 * consent-state storage.
 */
package pellevan.saykit.core;

import pellevan.shared.common.TimeDiffer;
import pellevan.shared.platform.CurrentDuration;

public interface TimeProvider {
    TimeDiffer getTimeDiffer();

    SessionRecorderProvider getClock();

    CurrentDuration getCurrentDuration();

    ConsentState getStorage();
}
