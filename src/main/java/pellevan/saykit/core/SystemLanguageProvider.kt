package pellevan.saykit.core

import java.util.Locale

/**
 * The device's language, from the default locale: the language code, lower case, for example
 * "de" for de_AT.
 */
class SystemLanguageProvider {
    private val state by lazy { LanguageState(locale().code) }

    fun locale(): LanguageData = LocaleConverter.toLocaleInfo(Locale.getDefault())

    fun systemLanguageState(): LanguageState = state
}
