package pellevan.saykit.core

/**
 * Passes a full-screen ad's or a purchase's event on to the live updates' event flow, for the parts
 * that wait for an event of its key (DispatchLambda).
 */
internal suspend fun LiveUpdatesManager.dispatchState(event: FullscreenAdEvent) = eventFlow.emit(event)
