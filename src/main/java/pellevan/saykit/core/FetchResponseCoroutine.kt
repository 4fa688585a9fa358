/*
 * Posts a JSON request through the owner's network client with a timeout and placement, then reads
 * the whole response body as a string.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import net.Request

internal class FetchResponseCoroutine(
    private val owner: LiveRequestsManager,
    private val request: Request,
    private val timeout: Duration,
    private val placement: String
) {

    suspend operator fun invoke() =
        owner.provider.networkClient.postJson(request, timeout, placement).readAllString()
}
