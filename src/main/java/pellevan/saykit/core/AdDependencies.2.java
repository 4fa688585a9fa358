package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dependencies for ad logic, including consent state and ad rules.
 */
public interface AdDependencies {
    AppStateProvider getAppStateProvider();

    AdFeatureProvider getAdFeatureProvider();

    ConsentState getConsentState();

    Logger getLogger();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    CoroutineScope getScope();

    AdRules getAdRules();
}
