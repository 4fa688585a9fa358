/*
 * Gives its users logging, Gson, remote configuration, storage and a coroutine scope with its
 * contexts.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import com.google.gson.Gson;

public interface ServiceLocator3 {
    Logger getLogger();

    Gson getGson();

    ValidatorDependencies getRemoteConfig();

    CoroutineScope getScope();

    CoroutineContexts2 getCoroutineContexts();

    Storage getStorage();
}
