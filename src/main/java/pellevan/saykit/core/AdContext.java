package pellevan.saykit.core;

import Ne.P_2;

/**
 * Getters only; implementations decide where each dependency comes from.
 */
public interface AdContext {
    Logger getLogger();
    EventLogger getEventsTracker();
    P_2 getDispatcher();
    ActivityHolder getActivityHolder();
}
