/*
 * Shows the form held by the consent holder through the consent manager when invoked.
 */
package pellevan.saykit.core

internal class ConsentFormShowCoroutine(
    private val consentManager: ConsentManager,
    private val consentData: ConsentFormHolder
) {
    suspend operator fun invoke() = consentManager.showForm(consentData.form)
}
