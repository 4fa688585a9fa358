package pellevan.saykit.core;

import Ne.P_2;

import android.content.SharedPreferences;

/**
 * Storage dependencies: database, preference stores, shared preferences and a coroutine scope.
 */
public interface StorageComponent {
    AppDatabase getDatabase();
    Logger getLogger();
    Analytics getAnalytics();
    PreferencesStore getPreferencesStore();
    P_2 getCoroutineScope();
    ErrorReporter getErrorReporter();
    SharedPreferences getSharedPreferences();
}
