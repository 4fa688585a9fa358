/*
 * Supplies the dependencies of the billing side: privacy consent, billing client provider,
 * component, gateway and tracker, preferences, restore scope, network and AdMob settings, runtime
 * config, logging, coroutine contexts, a dispatch helper, and a default scope plus an IO scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AppDependencies5 {
    PrivacyConsent getPrivacyConsent();

    BillingClientProvider getBillingClientProvider();
    AppPreferences getAppPreferences();
    RestoreScope getRestoreScope();
    CoroutineContexts2 getCoroutineContexts();
    CoroutineScope getDispatcher();
    CoroutineScope getIoDispatcher();

    BillingComponent getBillingComponent();
    Logger getLogger();
    BillingGateway getBillingGateway();
    NetworkSettings getNetworkSettings();
    ConfigStore getRuntime();
    AdMobSettings getAdMobSettings();
    BillingTracker getBillingTracker();
    CoroutineDispatchHelper getDispatchHelper();
}
