package pellevan.saypromo.common;

import te.j_2;

/**
 * Exposes only the work context. A main context is not reachable through this interface.
 */
public interface CoroutineContexts {
    j_2 getWork();
}
