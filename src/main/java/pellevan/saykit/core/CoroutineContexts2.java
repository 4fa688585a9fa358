package pellevan.saykit.core;

import kotlin.coroutines.CoroutineContext;

/**
 * The SDK's coroutine contexts: the main thread, blocking IO and CPU work. CoroutineContextHolder2
 * is the implementation; it also holds the single-thread logic dispatcher and a limited IO one.
 */
public interface CoroutineContexts2 {
    CoroutineContext getMain();

    CoroutineContext getIo();

    CoroutineContext getDefault();
}
