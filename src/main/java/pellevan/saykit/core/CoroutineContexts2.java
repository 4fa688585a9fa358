package pellevan.saykit.core;

/**
 * The SDK's coroutine dispatchers. CoroutineContextHolder2 is the implementation; callers cast to
 * it and read its lazy dispatchers.
 */
public interface CoroutineContexts2 {
}
