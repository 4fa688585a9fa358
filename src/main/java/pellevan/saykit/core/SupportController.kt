package pellevan.saykit.core

/**
 * Opens the support page for the game. SupportDelegate is the implementation.
 */
interface SupportController
