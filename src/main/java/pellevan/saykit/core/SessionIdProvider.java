package pellevan.saykit.core;

/**
 * Hands out the current session id. SessionTracker is the implementation; callers cast to it.
 */
public interface SessionIdProvider {
}
