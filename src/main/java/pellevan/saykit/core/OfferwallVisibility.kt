package pellevan.saykit.core

/**
 * Whether the offerwall is on screen; no full-screen ad is shown over it.
 */
interface OfferwallVisibility {
    val isShowing: Boolean
}
