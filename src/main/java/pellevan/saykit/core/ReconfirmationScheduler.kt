package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * What the reconfirmation scheduler runs with: where it logs and the scope its delayed retries
 * run in.
 */
interface ReconfirmationScheduler {
    val logger: Logger
    val scope: CoroutineScope
}
