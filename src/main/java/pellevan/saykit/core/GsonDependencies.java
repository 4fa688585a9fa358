/*
 * Provides a Gson instance, coroutine contexts, a dispatcher scope and a second scope, plus two
 * EventLogger getters.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import com.google.gson.Gson;

public interface GsonDependencies {
    Gson getGson();
    CoroutineContexts2 getCoroutineContexts();
    CoroutineScope getDispatcher();
    EventLogger getEventsTracker();
    CoroutineScope getScope();
    EventLogger getEventLogger();
}
