package pellevan.saykit.core

/**
 * The MAX mediation's consent adapter: AppLovin keeps the user's consent in
 * AppLovinPrivacySettings.
 */
class AppLovinConsentAdapter
