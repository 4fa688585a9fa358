package pellevan.saykit.core;

import com.google.gson.Gson;

/**
 * Exposes the coroutine contexts, Gson, the resource provider and the logger.
 */
public interface AppServices {
    CoroutineContexts2 getCoroutineContexts();

    Gson getGson();

    j1.i_2 getResourceProvider();

    Logger getLogger();
}
