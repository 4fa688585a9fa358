package app.events;

/**
 * Registered with EventDispatcher.addListener; receives every posted ErrorReport.
 */
public interface EventListener {
    void onEvent(ErrorReport errorReport);
}
