/*
 * Defines a scope-bound suspend action that asks AttributionManager to fetch the adid.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration.Companion.seconds

internal val delayedSuspendAction: suspend CoroutineScope.() -> Unit = {
    AttributionManager.fetchAdid(15, 2.seconds)
}
