package pellevan.saykit.core

/**
 * The privacy policy page's source: SayKit.getPrivacyPolicyLink picks the page for the current
 * language (the Chinese page for any Chinese language code).
 */
class PrivacyPolicyImpl(val dependencies: Dependencies) {
    interface Dependencies {
        val languageManager: LanguageInfo
    }
}
