package pellevan.saykit.core

/**
 * The Play billing client as the SDK's services see it: BillingController connects it, runs each
 * call on it and hands out its purchase updates.
 */
interface BillingClientProvider2
