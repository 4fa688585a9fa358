package pellevan.saykit.core

/**
 * The integrity reporter: sends the keyed integrity request once the remote config enables it and
 * reports the outcome (RetryingReporter).
 */
interface GusarReporter
