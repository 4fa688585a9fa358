package pellevan.saykit.core;

/**
 * The session recorder provider the dependency containers hand out (TimeProvider.getClock).
 */
public interface SessionRecorderProvider {
}
