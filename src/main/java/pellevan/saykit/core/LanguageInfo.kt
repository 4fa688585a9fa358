package pellevan.saykit.core

/**
 * The language to localize for and the one to fall back to when a text is missing in it.
 */
interface LanguageInfo {
    val deviceLocale: LanguageData
    val fallbackLanguage: LanguageData
}
