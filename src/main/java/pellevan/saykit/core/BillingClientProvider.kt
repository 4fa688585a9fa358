package pellevan.saykit.core

/**
 * A store's billing service as the SDK's services hold it; BillingClientWrapper is the base of
 * the Google Play one.
 */
interface BillingClientProvider
