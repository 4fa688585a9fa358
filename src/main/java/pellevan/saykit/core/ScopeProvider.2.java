package pellevan.saykit.core;

import Ne.P_2;

/**
 * Pairs the scope with a logger for components that need both.
 */
public interface ScopeProvider {
    P_2 getScope();

    Logger getLogger();
}
