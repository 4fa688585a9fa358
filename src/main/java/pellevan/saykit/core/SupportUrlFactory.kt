package pellevan.saykit.core

/**
 * Builds the address of the support page. SupportPageUrlFactory is the implementation.
 */
interface SupportUrlFactory
