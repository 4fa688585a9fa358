/*
 * Returns whatever the consent manager's consent-info request yields, a nullable ConsentError.
 */
package pellevan.saykit.core

internal class SuspendContinuation3 (private val owner: GoogleConsentManager) {
  suspend fun run(): ConsentError? {
    return owner.requestConsentInfo()
  }
}
