package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the game is in the foreground now.
 */
interface AppForegroundState {
    val isAppForegrounded: StateFlow<Boolean>
}
