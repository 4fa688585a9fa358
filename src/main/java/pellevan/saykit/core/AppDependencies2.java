package pellevan.saykit.core;

import Ne.P_2;

/**
 * Bundles the activity, settings, logger and scope dependencies for one consumer.
 */
public interface AppDependencies2 {
    ActivityProvider getActivityProvider();

    SettingsProvider getSettings();

    Logger getLogger();

    P_2 getAppScope();
}
