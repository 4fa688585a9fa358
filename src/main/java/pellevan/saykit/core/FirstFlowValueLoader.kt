/*
 * Suspends until the state flow holds true, then returns that true.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class FirstFlowValueLoader(
    private val flow: StateFlow<Boolean>,
) {
    suspend fun load() = flow.first { it }
}
