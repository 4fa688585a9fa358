package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the app-minimized tracker takes: the scope it collects in, the application's lifecycle
 * events, the logger and the analytics event logger it reports to.
 */
public interface AppMinimizedDependencies {
    CoroutineScope getScope();

    ApplicationLifecycle getLifecycle();

    Logger getLogger();

    EventLogger getAnalytics();
}
