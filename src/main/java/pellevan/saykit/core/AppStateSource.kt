package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * Emits true when the game comes to the foreground and false when it leaves it.
 */
interface AppStateSource {
    val events: Flow<Boolean>
}
