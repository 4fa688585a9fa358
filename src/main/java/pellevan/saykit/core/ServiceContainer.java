package pellevan.saykit.core;

/**
 * The services CoroutineContextHolder is built on: the app's context and the coroutine contexts
 * it forwards.
 */
public interface ServiceContainer extends ContextProvider {
    CoroutineContexts2 getCoroutineContexts();
}
