package pellevan.saykit.core

/**
 * The consent provider's two steps: bring the consent information up to date, then show a loaded
 * form. Both answer null when nothing went wrong. GoogleConsentManager is the implementation.
 */
interface ConsentManager {
    suspend fun requestConsentInfo(): ConsentError?

    suspend fun showPopup(formHolder: ConsentFormHolder): ConsentError?
}
