package pellevan.saykit.core;

/**
 * Has no members; it acts only as a type marker for ContextState.
 */
public interface ContextStateReader extends ContextStateHolder {
}
