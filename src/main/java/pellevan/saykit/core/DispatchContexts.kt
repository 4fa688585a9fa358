package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext

/**
 * The contexts the managers run their work on, read directly: io for files and network, main for
 * callbacks into the game and background for the rest.
 */
interface DispatchContexts : CoroutineContexts2 {
    val background: CoroutineContext
}
