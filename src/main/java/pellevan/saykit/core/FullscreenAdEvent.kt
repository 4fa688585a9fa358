package pellevan.saykit.core

/**
 * An event of the full-screen ads (a load, an impression) or of a purchase that the live updates
 * server is told of, by its key. It goes out on the live updates' event flow (DispatchLambda), where
 * a part waiting for one key ("int_load", "rew_load") takes it (MappedFlow, KeyFilterCollector).
 */
abstract class FullscreenAdEvent(val key: String) : LiveUpdateEvent
