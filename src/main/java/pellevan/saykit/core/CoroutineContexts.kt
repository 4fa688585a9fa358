package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/**
 * The contexts SDK work runs on: io for files and network, main for callbacks into the game and
 * background for the rest.
 */
interface CoroutineContexts {
    val io: CoroutineContext
    val main: CoroutineContext
    val background: CoroutineContext
}
