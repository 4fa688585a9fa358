package pellevan.saykit.core

/**
 * The source of random numbers for request values that must differ on each call.
 */
interface RandomProvider
