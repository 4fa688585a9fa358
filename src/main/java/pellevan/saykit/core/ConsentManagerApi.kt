package pellevan.saykit.core

/**
 * The stored GDPR consent as SayKit reads it. ConsentManager2 is the implementation; callers cast
 * to it.
 */
interface ConsentManagerApi {
    /**
     * Revokes the consent and asks for it again (ConsentRevokeAction).
     */
    suspend fun revokeConsent()
}
