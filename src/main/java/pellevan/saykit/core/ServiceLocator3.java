package pellevan.saykit.core;

import Ne.P_2;

import com.google.gson.Gson;

/**
 * Lists dependencies by getter; getRemoteConfig returns a ValidatorDependencies.
 */
public interface ServiceLocator3 {
    Logger getLogger();

    Gson getGson();

    ValidatorDependencies getRemoteConfig();

    P_2 getScope();

    CoroutineContexts2 getCoroutineContexts();

    Storage getStorage();
}
