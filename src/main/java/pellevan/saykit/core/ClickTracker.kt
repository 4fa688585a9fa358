package pellevan.saykit.core

/**
 * The game's clicks: one "click" event per call, with the screen and the element clicked as its
 * texts and the game's number as its value.
 */
internal object ClickTracker {
    fun trackClick(screen: String, element: String, param1: Int) {
        ServiceLocator.eventLogger.value.log("click", param1, extra1 = screen, extra2 = element)
    }
}
