package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * Pairs the scope with a logger for components that need both.
 */
public interface ScopeProvider {
    CoroutineScope getScope();

    Logger getLogger();
}
