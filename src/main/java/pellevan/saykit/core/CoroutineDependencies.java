package pellevan.saykit.core;

import Ne.P_2;

/**
 * Getters only; an implementation supplies the IO dispatcher, contexts, logger and activities.
 */
public interface CoroutineDependencies {
    P_2 getIoDispatcher();
    CoroutineContexts2 getCoroutineContexts();
    Logger getLogger();
    ActivityProvider getActivityProvider();
}
