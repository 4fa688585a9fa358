package pellevan.saykit.core

/**
 * Applies the GDPR outcome to the parts that depend on it.
 */
interface PrivacyManager {
    suspend fun processGdpr()
}
