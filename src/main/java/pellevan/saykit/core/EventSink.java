package pellevan.saykit.core;

/**
 * The event sink the dependency containers hand out (AppContainer.getEventSink).
 */
public interface EventSink {
}
