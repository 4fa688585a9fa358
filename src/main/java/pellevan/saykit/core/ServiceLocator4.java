/*
 * Exposes a network config source, logger, repository and coroutine scope.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface ServiceLocator4 {
    NetworkSource getConfig();

    Logger getLogger();

    Repository getRepository();

    CoroutineScope getScope();
}
