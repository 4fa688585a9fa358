package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Bundles the activity, settings, logger and scope dependencies for one consumer.
 */
public interface AppDependencies2 {
    ActivityProvider getActivityProvider();

    Settings getSettings();

    Logger getLogger();

    CoroutineScope getAppScope();

    /** The game's activity, whose lifecycle the consumer follows. */
    ActivityProvider getLifecycle();
}
