package pellevan.saykit.core;

import Ne.P_2;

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

    P_2 getScope();

    AdRules getAdRules();
}
