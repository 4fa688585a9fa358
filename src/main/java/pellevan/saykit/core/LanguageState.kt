package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A language code that can change while the game runs, for example "en" or "zh_hans".
 */
class LanguageState(language: String) {
    val languageFlow = MutableStateFlow(language)

    val language: String get() = languageFlow.value
}
