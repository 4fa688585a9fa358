package pellevan.saykit.core

/**
 * Routes the support page's navigation.
 */
interface SupportRouter
