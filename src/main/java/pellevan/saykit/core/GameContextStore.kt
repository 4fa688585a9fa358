package pellevan.saykit.core

import kotlinx.coroutines.launch
import pellevan.shared.util.trimOrNullIfBlank

class GameContextStore(delegate: AppComponents) : GameContextProvider, ScopedServices by delegate {
    private var lastValue: String? = delegate.settings.gameContext

    fun update(value: String?) {
        logger.logDebug("[GameContextStore][update] value=$value")
        // Blank input becomes null; longer values keep their first 64 characters.
        val innerValue = value.trimOrNullIfBlank()?.take(64)

        // Unchanged values skip the save.
        if (innerValue != lastValue) {
            lastValue = innerValue
            coroutineScope.launch {
                settings.saveGameContext(innerValue)
            }
        }
    }
}
