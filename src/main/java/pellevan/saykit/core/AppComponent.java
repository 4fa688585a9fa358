/*
 * Declares the app-wide accessors on top of AppDependencies: the Android context, the app
 * coroutine scope, and the logging, config, state and reporting services.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

public interface AppComponent extends AppDependencies {
    Context getContext();
    CoroutineScope getAppScope();
    Logger getLogger();
    ConfigStore getPreferences();
    EventLogger getNetwork();
    OfferwallState getWebStore();
    ActivityProvider getSettings();
    ErrorReporter getPermissions();
}
