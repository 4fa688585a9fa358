package pellevan.saykit.core;

/**
 * The event queue the dependency containers hand out (AppComponent7.getEventQueue).
 */
public interface EventQueue {
}
