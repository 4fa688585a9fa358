package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies analytics, the ad flow, logging, scope and the clock store, and for ad logic the
 * app's state, the session's ad features, the in-play controller and the consent state.
 */
public interface AdDependencies {
    EventLogger getAnalytics();

    AdFlow getAdFlow();

    Logger getLogger();

    CoroutineScope getScope();

    ConfigStore getClock();

    /** The app's state as ad logic sees it. */
    AppStateProvider getSettings();

    /** The session's ad features (AdFeatureProviderImpl). */
    AdFeatureProvider getSessionStore();

    /** The in-play ad's controller (AdInPlayController). */
    MarkerA getStatsProvider();

    ConsentState getConsentState();

    ConfigStore getConfigStore();
}
