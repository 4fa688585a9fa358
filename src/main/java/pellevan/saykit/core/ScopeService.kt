package pellevan.saykit.core

/**
 * Runs the game's requests in the SDK's scope and hands each result back;
 * BillingRequestHandlerImpl is the billing one.
 */
interface ScopeService
