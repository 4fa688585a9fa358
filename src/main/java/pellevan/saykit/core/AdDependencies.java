package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies analytics, the ad flow, logging, scope and the clock store, and for ad logic the
 * consent state and ad rules.
 */
public interface AdDependencies {
    EventLogger getAnalytics();

    AdFlow getAdFlow();

    Logger getLogger();

    CoroutineScope getScope();

    ConfigStore getClock();

    AppStateProvider getAppStateProvider();

    AdFeatureProvider getAdFeatureProvider();

    ConsentState getConsentState();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    AdRules getAdRules();
}
