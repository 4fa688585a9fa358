package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the Google Play billing service (FailedConfirmationRetrier) works with: the Play client,
 * the backend validator, the billing database's stores and where failures are reported.
 */
public interface BillingDependencies {
    Logger getLogger();

    CoroutineContexts2 getCoroutineContexts();

    CoroutineScope getScope();

    BillingController getBillingController();

    PlatformBillingValidator getBillingValidator();

    BillingStorage getBillingStorage();

    FailedConfirmationRepository getFailedConfirmationRepository();

    BillingTracker getBillingTracker();
}
