/*
 * Declares nine getters for shared services: analytics, logging, storage, configuration,
 * repositories, error reporting, and coroutine scope and contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AppComponent5 {
    EventLogger getAnalytics();

    AdsRepository getAdsRepository();

    ConfigStore getConfigStore();

    CoroutineContexts2 getCoroutineContexts();

    ErrorReporter getErrorReporter();

    Logger getLogger();

    FailedConfirmationRetrier getPurchasesRepository();

    CoroutineScope getCoroutineScope();

    Storage getStorage();
}
