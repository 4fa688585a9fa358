/*
 * Suspending shorthand that runs updateConsent and returns whatever it returns.
 */
package pellevan.saykit.core

internal suspend fun GoogleConsentController.fetch() = updateConsent()
