package pellevan.saykit.core

/** The request of one kind was answered (isSuccessful) or failed: RequestResult2 is the event. */
typealias RequestOutcome = LiveUpdateEvent
