package pellevan.saykit.core;

import Ne.P_2;

/**
 * Accessors an ad component needs; implementations pick the instances.
 */
public interface AdServices {
    Settings2 getAdConfig();

    Logger getLogger();

    P_2 getScope();

    ActivityProvider getDispatcher();

    CoroutineContexts2 getCoroutineContexts();
}
