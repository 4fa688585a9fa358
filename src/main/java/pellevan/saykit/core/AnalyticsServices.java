/*
 * Gives analytics code a coroutine scope, a repository and an analytics handler.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AnalyticsServices {

    CoroutineScope getScope();

    Repository getRepository();

    AnalyticsHandler getPreferences();
}
