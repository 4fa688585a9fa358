package pellevan.saykit.core

/**
 * Takes an in-play ad's events (load, error, show, click) as they arrive, one call per event;
 * InPlayEventTracker is the handler that turns each into its analytics event.
 */
interface AdLoadStateHandler {
    fun handleEvent(event: AdLoadState)
}
