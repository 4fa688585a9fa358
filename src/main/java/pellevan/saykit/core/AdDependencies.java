package pellevan.saykit.core;

import Ne.P_2;

/**
 * Supplies analytics, the ad flow, logging, scope and the clock store.
 */
public interface AdDependencies {
    EventLogger getAnalytics();

    AdFlow getAdFlow();

    Logger getLogger();

    P_2 getScope();

    ConfigStore getClock();
}
