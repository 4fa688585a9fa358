package pellevan.saykit.core;

/**
 * Measures how long the game's activities are in use. AppSessionTracker is the implementation;
 * callers cast to it.
 */
public interface SessionLifecycle {
}
