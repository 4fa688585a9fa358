/*
 * Keeps the game context trimmed and capped, and persists it through settings only when it
 * changes.
 */
package pellevan.saykit.core

import kotlinx.coroutines.launch
import pellevan.shared.util.trimOrNullIfBlank

class GameContextImpl(delegate: GameContextDependencies) : GameContextProvider, GameContextDependencies by delegate {
    var lastValue: String? = delegate.settings.gameContext

    fun set(value: String?) {
        logger.logDebug("[GameContextStore][update] value=$value")
        // Blank input becomes null, and a 100-character value keeps only its first 64 characters.
        val innerValue = value.trimOrNullIfBlank()?.take(64)

        if (innerValue != lastValue) {
            lastValue = innerValue
            coroutineScope.launch {
                settings.saveGameContext(innerValue)
            }
        }
    }
}
