package pellevan.saykit.core

/**
 * The billing database's store as other services hold it; BillingStorage is the implementation.
 */
interface BillingComponent
