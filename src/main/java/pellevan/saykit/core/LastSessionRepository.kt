package pellevan.saykit.core

/**
 * The values of the previous launch and session (LastSessionStorage is the implementation).
 */
interface LastSessionRepository
