package pellevan.saykit.core;

/**
 * The events buffer the dependency containers hand out (FullDependencies.getEventsBuffer).
 */
public interface EventsBuffer {
}
