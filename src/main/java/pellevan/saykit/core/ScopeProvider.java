package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * Groups the background scope, storage and a CurrentDuration source, and pairs the scope with a
 * logger for components that need both.
 */
public interface ScopeProvider {
    CoroutineScope getBackgroundScope();

    CoroutineScope getScope();

    Logger getLogger();

    Storage getStorage();

    CurrentDuration getCurrentDuration();
}
