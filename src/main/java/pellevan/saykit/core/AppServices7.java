/*
 * Gives purchase and billing code one access point for billing, stored purchases, device and
 * runtime data, ad events, logging, timing and coroutine scheduling.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

import pellevan.shared.platform.CurrentDuration;

public interface AppServices7 {
    BillingTracker getBillingTracker();

    BillingComponent getBillingComponent();

    DeviceSettings getDeviceSettings();

    Logger getLogger();

    AdEventProvider getAdEventProvider();

    PurchaseStorage getPurchaseStorage();

    RuntimeInfo getRuntimeInfo();

    CoroutineScope getScope();

    CoroutineContexts2 getCoroutineContexts();

    PurchaseStateSource getPurchaseStateSource();

    CurrentDuration getCurrentDuration();
}
