package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

/**
 * Groups the background scope, storage and a CurrentDuration source.
 */
public interface ScopeProvider {
    CoroutineScope getBackgroundScope();

    Storage getStorage();

    CurrentDuration getCurrentDuration();
}
