package pellevan.saykit.core;

/**
 * The event buffer the dependency containers hand out (AppServices3.getEventBuffer).
 */
public interface EventBuffer {
}
