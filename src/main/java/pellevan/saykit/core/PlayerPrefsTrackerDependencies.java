package pellevan.saykit.core;

/**
 * What the PlayerPrefs tracker reads: the log, the event logger, the app's directories and the
 * game's PlayerPrefs file.
 */
public interface PlayerPrefsTrackerDependencies {
    Logger getLogger();

    EventLogger getEventLogger();

    AppDirectories getAppDirectories();

    PlayerPrefs getPlayerPrefs();
}
