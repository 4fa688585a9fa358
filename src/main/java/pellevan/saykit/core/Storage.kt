package pellevan.saykit.core

/**
 * A service the SDK's handlers reach through their locator's storage slot; the billing manager
 * is one.
 */
interface Storage
