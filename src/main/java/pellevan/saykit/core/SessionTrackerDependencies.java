package pellevan.saykit.core;

import pellevan.shared.common.IdGenerator;
import pellevan.shared.platform.CurrentDuration;

/**
 * What SessionTracker reads: the clock, the crash reporter the session id is set on, the storage
 * of the last session and the id generator of new session ids.
 */
public interface SessionTrackerDependencies {
    CurrentDuration getCurrentDuration();

    ErrorReporter getCrashReporter();

    LastSessionRepository getSessionStorage();

    IdGenerator getIdGenerator();
}
