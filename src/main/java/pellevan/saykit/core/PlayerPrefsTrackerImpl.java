/*
 * Measures the player prefs XML file in the shared preferences directory and reports its size in
 * kilobytes as an sk_player_prefs event, with a debug log of the path and byte length.
 */
package pellevan.saykit.core;

import java.io.File;

public final class PlayerPrefsTrackerImpl implements PlayerPrefsTracker, PlayerPrefsTrackerDependencies {
    public final PlayerPrefsTrackerDependencies dependencies;

    public void track(File file, long size) {
        Logger logger = getLogger();
        String message = "[PlayerPrefs][track] file=" + file + ", length=" + size;
        ((AndroidLogger) logger).logDebug(message);

        // Integer division truncates: 1500 bytes reports 1 and anything under 1024 bytes reports
        // 0.
        EventLogger.log(getEventLogger(), "sk_player_prefs", (int) (size / 1024), 0, 0, null, null, 1006);
    }

    public void trackSize() {
        Logger logger = getLogger();
        String message = "[PlayerPrefs][trackSize]";
        ((AndroidLogger) logger).logDebug(message);

        // The directories and prefs services must be AppDirectoriesImpl and PlayerPrefsImpl, or
        // these casts throw.
        File sharedPrefsDir = (File) ((AppDirectoriesImpl) getAppDirectories()).sharedPrefsDir.getValue();
        PlayerPrefsImpl settings = (PlayerPrefsImpl) getPlayerPrefs();
        String fileName = settings.prefsName + ".xml";
        File file = new File(sharedPrefsDir, fileName);
        // A missing file is reported with length 0 instead of failing.
        long length = file.exists() ? file.length() : 0;
        track(file, length);
    }

    public PlayerPrefsTrackerImpl(DependencyContainer dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Logger getLogger() {
        return dependencies.getLogger();
    }

    @Override
    public EventLogger getEventLogger() {
        return dependencies.getEventLogger();
    }

    @Override
    public AppDirectories getAppDirectories() {
        return dependencies.getAppDirectories();
    }

    @Override
    public PlayerPrefs getPlayerPrefs() {
        return dependencies.getPlayerPrefs();
    }
}
