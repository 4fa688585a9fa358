package session;

/**
 * The session a player view plays its ad in.
 */
public interface AdSession {
}
