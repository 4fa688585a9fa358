/*
 * Supplies coroutine contexts, a Gson instance, an AndroidX Preferences DataStore and a logger.
 */
package pellevan.saykit.core;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.google.gson.Gson;

public interface AppServices {
    CoroutineContexts2 getCoroutineContexts();

    Gson getGson();

    DataStore<Preferences> getResourceProvider();

    Logger getLogger();
}
