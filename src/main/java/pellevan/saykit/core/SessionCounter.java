package pellevan.saykit.core;

/**
 * The session counter the dependency containers hand out (AppServices3.getSessionCounter).
 */
public interface SessionCounter {
}
