package pellevan.saykit.core

/** The source of the live updates' events (LiveUpdatesInteractor). */
internal interface LiveUpdatesProvider
