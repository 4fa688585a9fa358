package pellevan.saykit.core

/**
 * An event of the full-screen ads (a load, an impression) or of a purchase that the live updates
 * server is told of, by its key.
 */
abstract class FullscreenAdEvent(val key: String)
