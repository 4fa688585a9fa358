/*
 * Getter contract for storage services. Go by the return types: getConfigStore gives a Logger,
 * getDispatchers gives an ErrorReporter.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;

public interface StorageComponent {
    FileLocations getDatabase();
    Logger getConfigStore();
    EventLogger getAnalytics();
    SayKitDirectory getPreferencesStore();
    CoroutineScope getCoroutineScope();
    ErrorReporter getDispatchers();
    SharedPreferences getSharedPreferences();
}
