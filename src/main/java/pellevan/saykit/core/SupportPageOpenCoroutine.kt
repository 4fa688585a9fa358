/*
 * Stores the callback on the host, logs the request id and extra, and then opens the support page
 * by running OpenSupportPageCoroutine on the main coroutine context.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext
import pellevan.saykit.SayKitSupportCallback

internal class SupportPageOpenCoroutine(
    private val host: SupportDelegate,
    private val callback: SayKitSupportCallback?,
    private val requestId: String,
    private val extra: String?
) {
    suspend operator fun invoke() {
        // The assignment is unconditional, so a null callback clears any earlier one.
        host.callback = callback
        LogUtil.log(host.delegate.logger(), "SupportPage", "open", "requestId=$requestId, extra=$extra")
        withContext(host.delegate.coroutineContexts.main) {
            OpenSupportPageCoroutine(host, requestId, extra).invoke()
        }
    }
}
