/*
 * Supplies billing code with its product repository, logging, event logging, configuration and
 * coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface BillingServices {
    OfferwallRewardRepository getBillingProducts();

    Logger getLogger();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    CoroutineScope getScope();
}
