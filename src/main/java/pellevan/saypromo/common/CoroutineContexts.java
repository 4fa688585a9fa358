/*
 * Exposes the coroutine context used for background work.
 */
package pellevan.saypromo.common;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineContexts {
    CoroutineContext getWork();
}
