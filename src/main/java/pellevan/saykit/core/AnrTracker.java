package pellevan.saykit.core;

/**
 * Watches the main thread for hangs (ANRs): each is reported as an anr event and, as the config's
 * scope says, ends the process (AnrTrackerImpl).
 */
public interface AnrTracker {
}
