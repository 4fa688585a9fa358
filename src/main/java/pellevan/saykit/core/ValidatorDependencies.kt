package pellevan.saykit.core

/**
 * The purchase validator as other services hold it; PlatformBillingValidator is the
 * implementation.
 */
internal interface ValidatorDependencies
