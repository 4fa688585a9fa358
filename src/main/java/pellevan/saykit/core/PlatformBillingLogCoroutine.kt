/*
 * Writes one log line under PlatformBillingValidator and the given tag, showing the response; a
 * null response prints as "null".
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class PlatformBillingLogCoroutine(
    private val owner: PlatformBillingValidator,
    private val tag: String,
    private val result: SayPayResponse?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        LogUtil.log(owner.delegate.logger, "PlatformBillingValidator", tag, "result : $result")
    }
}
