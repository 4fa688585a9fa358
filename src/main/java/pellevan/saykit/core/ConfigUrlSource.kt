package pellevan.saykit.core

/**
 * Gives the URL the remote config is fetched from. ConfigUrlProvider builds it.
 */
interface ConfigUrlSource
