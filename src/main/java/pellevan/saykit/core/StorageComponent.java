package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;

/**
 * Storage dependencies: database, preference stores, shared preferences and a coroutine scope.
 */
public interface StorageComponent {
    AppDatabase getDatabase();
    Logger getLogger();
    EventLogger getAnalytics();
    PreferencesStore getPreferencesStore();
    CoroutineScope getCoroutineScope();
    ErrorReporter getErrorReporter();
    SharedPreferences getSharedPreferences();
}
