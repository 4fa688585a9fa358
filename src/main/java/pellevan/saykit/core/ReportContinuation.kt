package pellevan.saykit.core

/**
 * Suspending alias that only delegates to showConsent on the controller.
 */
internal suspend fun UnityConsentController.reportContinuation() = showConsent()
