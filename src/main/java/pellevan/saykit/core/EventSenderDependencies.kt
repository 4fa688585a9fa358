package pellevan.saykit.core

/** What FacebookEventLogger takes: Facebook, the log and the SDK's analytics events. */
interface EventSenderDependencies {
    val facebook: FacebookEvents
    val logger: Logger
    val analytics: EventLogger
    val eventTracker: EventTracker
}
