package pellevan.saykit.core;

import Ne.P_2;

import pellevan.shared.platform.CurrentDuration;

/**
 * Groups the background scope, storage and a CurrentDuration source.
 */
public interface ScopeProvider {
    P_2 getBackgroundScope();

    Storage getStorage();

    CurrentDuration getCurrentDuration();
}
