package pellevan.saykit.core;

/**
 * What AppState takes: the analytics event logger and the settings storage.
 */
public interface AppStateDependencies {
    EventLogger getAnalytics();

    SettingsStorage getSettingsStorage();
}
