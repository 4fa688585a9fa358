package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the reconfirmation scheduler runs with: where it logs and the scope its delayed retries
 * run in.
 */
public interface ReconfirmationScheduler {
    Logger getLogger();

    CoroutineScope getScope();
}
