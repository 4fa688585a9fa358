package pellevan.saykit.core;

/**
 * Marks a component that runs on the SDK's context and coroutine contexts.
 */
public interface ContextSource {
}
