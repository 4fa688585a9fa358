package pellevan.saykit.core;

/**
 * These three getters are also declared by many other dependency interfaces.
 */
public interface CommonDependencies {
    EventLogger getEventsTracker();
    Logger getLogger();
    ConfigStore getRuntime();

    /** The event logger analytics events go to (AdExternalLaunchTracker). */
    EventLogger getAnalytics();

    ConfigStore getConfigStore();
}
