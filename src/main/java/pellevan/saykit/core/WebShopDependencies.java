package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the web shop's return monitor reads: the app's scope, the SDK's settings, the logger and the
 * game's activity, whose resumption hands on a deep link that arrived while the game was away.
 */
public interface WebShopDependencies {
    CoroutineScope getAppScope();

    Settings getSettings();

    Logger getLogger();

    ActivityProvider getLifecycle();
}
