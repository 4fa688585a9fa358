package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * What GameContextImpl needs: a logger, a scope for the writes, and the settings that keep the
 * context.
 */
interface GameContextDependencies {
    val logger: Logger
    val coroutineScope: CoroutineScope
    val settings: GameContextSettings
}
