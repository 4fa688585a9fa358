package pellevan.saykit.core;

import Ne.P_2;

import com.google.gson.Gson;

/**
 * Getters only; implementations supply Gson, contexts, the dispatcher and the tracker.
 */
public interface GsonDependencies {
    Gson getGson();
    CoroutineContexts2 getCoroutineContexts();
    P_2 getDispatcher();
    EventLogger getEventsTracker();
}
