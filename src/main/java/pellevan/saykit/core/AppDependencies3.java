/*
 * Getter contract for base dependencies: remote config, the Base64 manager, the app coroutine
 * scope and contexts, the HTTP client, the environment, storage, and the logging, analytics and
 * reporting services.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.manager.Base64Manager;

public interface AppDependencies3 {
    RemoteConfigProvider getRemoteConfig();
    Base64Manager getBase64Manager();
    CoroutineScope getAppScope();
    Logger getLogger();
    EventLogger getAnalytics();
    Reporter getReporter();
    CoroutineContexts2 getCoroutineContexts();
    HttpService getHttpClient();
    AppEnvironment getEnvironment();
    Storage getStorage();
    AndroidLogger getDebugLogger();
}
