/*
 * Bundles a logger, an analytics logger and a ConfigStore for dependents.
 */
package pellevan.saykit.core;

public interface SdkDependencies2 {
    Logger getLogger();

    EventLogger getAnalytics();

    ConfigStore getClock();
}
