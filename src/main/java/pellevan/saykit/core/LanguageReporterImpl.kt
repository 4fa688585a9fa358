package pellevan.saykit.core

/**
 * Reports the language the SDK runs in as sk_language: the one in force (the game's choice or the
 * device's) and the device's own.
 */
internal class LanguageReporterImpl(
    private val stats: StatsLogger,
    private val languageManager: LanguageManagerImpl,
    private val systemLanguageProvider: SystemLanguageProvider,
) : LanguageReporter {
    override suspend fun reportLanguage() {
        stats.statEvent(
            "sk_language",
            param1 = languageManager.languageState.language,
            param2 = systemLanguageProvider.locale().code,
        )
    }
}
