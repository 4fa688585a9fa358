package pellevan.saykit.core

/**
 * Holds the game context that the game sets and every event carries. GameContextImpl is the
 * implementation.
 */
interface GameContextProvider
