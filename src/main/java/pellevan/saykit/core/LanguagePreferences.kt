package pellevan.saykit.core

/**
 * The language the game chose, kept across launches; null while it has chosen none.
 */
interface LanguagePreferences {
    var overriddenLanguage: String?
}
