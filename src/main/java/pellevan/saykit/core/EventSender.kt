package pellevan.saykit.core

/** A sender of the SDK's events to an outside analytics service. */
interface EventSender

/** What FacebookEventLogger takes: Facebook, the log and the SDK's analytics events. */
interface EventSenderDependencies {
    val facebook: FacebookEvents
    val logger: Logger
    val analytics: EventLogger
    val eventTracker: EventTracker
}
