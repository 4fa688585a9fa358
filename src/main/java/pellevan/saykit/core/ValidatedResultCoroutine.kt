/*
 * Hands each Debug8AdResponse to the owning repository's handleResponse and returns nothing
 * itself.
 */
package pellevan.saykit.core

internal class ValidatedResultCoroutine(
    private val owner: AdAnalyticsRepo
) {

    suspend operator fun invoke(value: Debug8AdResponse) {
        owner.handleResponse(value)
    }
}
