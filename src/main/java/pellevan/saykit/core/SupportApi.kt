package pellevan.saykit.core

/**
 * The support backend.
 */
interface SupportApi
