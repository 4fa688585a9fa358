/*
 * Suspends while the owner sends the stored URL as a request.
 */
package pellevan.saykit.core

import okhttp3.HttpUrl

class AwaitEventAction(
    private val owner: SayCatalogueManager2,
    private val request: HttpUrl,
) {
    suspend operator fun invoke() {
        owner.sendRequest(request)
    }
}
