package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What DeepLinkHandler needs: logging, analytics and crash reporting, the deep-link settings and
 * the scopes its jobs run in (the callback on getScope, link tracking on getBackgroundScope).
 */
public interface DeepLinkDependencies {
    ErrorReporter getErrorReporter();

    EventLogger getAnalytics();

    Logger getLogger();

    Settings getSettings();

    CoroutineContexts getCoroutineContexts();

    CoroutineScope getBackgroundScope();

    CoroutineScope getScope();
}
