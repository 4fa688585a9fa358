package pellevan.saykit.core

/**
 * The language the SDK localizes for: the one the game chose with overrideLanguage, kept across
 * launches, or else the device's. Texts missing in it come from the fallback language, English.
 */
class LanguageManagerImpl(val dependencies: Dependencies) : LanguageInfo {
    interface Dependencies {
        val systemLanguageProvider: SystemLanguageProvider
        val languagePreferences: LanguagePreferences
    }

    override val fallbackLanguage = LanguageData("en", null, null)

    override val deviceLocale: LanguageData
        get() = dependencies.languagePreferences.overriddenLanguage?.let { LanguageData(it, null, null) }
            ?: dependencies.systemLanguageProvider.locale()

    val languageState = LanguageState(deviceLocale.code)

    /**
     * Stores language as the game's choice (lower case) and makes it current. Returns false when it
     * already was the choice, so nothing changed. Localizations loaded before keep their language
     * until they are loaded again.
     */
    fun overrideLanguage(language: String): Boolean {
        val code = language.lowercase()
        if (dependencies.languagePreferences.overriddenLanguage == code) return false
        dependencies.languagePreferences.overriddenLanguage = code
        languageState.languageFlow.value = code
        return true
    }
}
