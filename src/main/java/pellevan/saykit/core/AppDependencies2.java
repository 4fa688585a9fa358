package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Bundles the activity, settings, logger and scope dependencies for one consumer.
 */
public interface AppDependencies2 {
    ActivityProvider getActivityProvider();

    SettingsProvider getSettings();

    Logger getLogger();

    CoroutineScope getAppScope();
}
