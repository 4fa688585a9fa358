package pellevan.saykit.core

/**
 * Tells the ad mediation's adapters of the user's consent. DefaultConsentMediation is the
 * implementation; callers cast to it.
 */
interface ConsentMediation {
    fun grantConsent()
}
