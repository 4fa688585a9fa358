package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies analytics, the ad flow, logging, scope and the clock store.
 */
public interface AdDependencies {
    EventLogger getAnalytics();

    AdFlow getAdFlow();

    Logger getLogger();

    CoroutineScope getScope();

    ConfigStore getClock();
}
