package pellevan.saykit.core;

/**
 * The SDK's coroutine contexts. Callers cast to the implementation and read its lazy contexts.
 */
public interface CoroutineContexts {
}
