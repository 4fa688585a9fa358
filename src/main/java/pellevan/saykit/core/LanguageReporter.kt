package pellevan.saykit.core

/**
 * Reports the language the SDK runs in.
 */
interface LanguageReporter {
    suspend fun reportLanguage()
}
