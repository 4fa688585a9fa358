package pellevan.saykit.core

/**
 * The support page's router, as SupportViewModel takes it. No caller reads a member of it yet.
 */
interface SupportRouter
