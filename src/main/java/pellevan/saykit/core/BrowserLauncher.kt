package pellevan.saykit.core

/**
 * Opens links outside the game; ExternalBrowser is the implementation.
 */
interface BrowserLauncher
