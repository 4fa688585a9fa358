package pellevan.saykit.core;

import Ne.P_2;

import android.content.Context;

/**
 * App-wide dependencies handed to components built from it.
 */
public interface AppComponent {
    Context getContext();
    P_2 getAppScope();
    Logger getLogger();
    ConfigStore getPreferences();
    EventLogger getNetwork();
    OfferwallState getWebStore();
    ActivityProvider getSettings();
    AnalyticsProvider getPermissions();
}
