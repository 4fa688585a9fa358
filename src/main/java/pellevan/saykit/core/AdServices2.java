/*
 * Bundles the shared services that ad code depends on, from storage and configuration to logging,
 * timing and the coroutine scope ad work runs in.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AdServices2 {
    AdRepository getAdRepository();

    EventLogger getEventLogger();

    CoroutineContexts2 getCoroutineContexts();

    ConfigStore getConfigStore();

    CurrentDuration getCurrentDuration();

    Logger getLogger();

    AdSettings getAdSettings();

    CoroutineScope getAdScope();
}
