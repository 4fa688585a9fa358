package pellevan.saykit.core;

/**
 * Hands out the current session id. SessionTracker is the implementation; callers cast to it.
 */
public interface SessionIdProvider extends SessionProvider {
    /**
     * The current session id; a new session starts when the previous one ran out.
     */
    String refreshSessionId();
}
