package pellevan.saykit.core

/** A sender of the SDK's events to an outside analytics service. */
interface EventSender
