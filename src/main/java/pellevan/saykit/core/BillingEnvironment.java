package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the billing manager works with: the Google Play billing service and its client, the
 * SayPay web shop, the billing database, the reconfirmation helper and the purchase tracker.
 */
public interface BillingEnvironment {
    Logger getLogger();

    CoroutineScope getScope();

    CoroutineContexts2 getCoroutineContexts();

    BillingController getBillingController();

    FailedConfirmationRetrier getPurchaseApi();

    SayPayBilling getProductStore();

    BillingStorage getBillingStorage();

    BillingReconfirmationScheduler getBillingConfig();

    BillingTracker getPurchaseEventTracker();

    PurchaseStateHolder getPurchaseStateHolder();

    RestoreScope getRestoreProgress();

    RestoreResultPresenter getRestoreResultPresenter();
}
