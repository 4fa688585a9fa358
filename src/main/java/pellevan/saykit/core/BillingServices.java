package pellevan.saykit.core;

import Ne.P_2;

/**
 * Dependencies for billing code, each exposed through a getter.
 */
public interface BillingServices {
    BillingProducts getBillingProducts();

    Logger getLogger();

    EventLogger getEventLogger();

    ConfigStore getConfigStore();

    P_2 getScope();
}
