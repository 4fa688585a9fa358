package pellevan.saykit.core

/**
 * The error reporter (the container's Crashlytics reporter) under the name the notification code
 * uses.
 */
internal val ServiceLocator.errorReporter: Lazy<ErrorReporter> get() = crashlytics
