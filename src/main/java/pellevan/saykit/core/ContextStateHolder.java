package pellevan.saykit.core;

/**
 * The holder of the app's context state (ContextState), as the attribution start takes it.
 */
public interface ContextStateHolder {
}
