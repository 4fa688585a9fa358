/*
 * Wraps the consent controller's popup load as a callable suspend step.
 */
package pellevan.saykit.core

internal class AwaitCoroutine(
    private val source: GoogleConsentController,
) {
    suspend operator fun invoke() = source.loadPopup()
}
