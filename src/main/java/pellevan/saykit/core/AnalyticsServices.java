package pellevan.saykit.core;

import Ne.P_2;

/**
 * Dependencies for analytics: a coroutine scope, the repository and the preferences handler.
 */
public interface AnalyticsServices {

    P_2 getScope();

    Repository getRepository();

    AnalyticsHandler getPreferences();
}
