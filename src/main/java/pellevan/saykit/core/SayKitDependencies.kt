package pellevan.saykit.core

/**
 * The SDK's dependencies as its reporters take them (RetryingReporter).
 */
interface SayKitDependencies : ReporterDependencies
