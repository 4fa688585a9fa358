package pellevan.saykit.core;

/**
 * These three getters are also declared by many other dependency interfaces.
 */
public interface CommonDependencies {
    EventLogger getEventsTracker();
    Logger getLogger();
    ConfigStore getRuntime();
}
