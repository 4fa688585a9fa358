package pellevan.saykit.core;

import android.app.Application;

import pellevan.shared.platform.CurrentDuration;

/**
 * What AppSessionTracker needs: the application whose activities it counts, the game's activity
 * tracker, the clock and the logger.
 */
public interface AppServicesProvider {
    Application getApplication();

    ActivityProvider getActivityProvider();

    CurrentDuration getCurrentDuration();

    Logger getLogger();
}
