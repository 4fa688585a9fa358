/*
 * Runs a deep-link callback with one link string. Any throwable it throws is caught and turned
 * into a logged exception, an sk_exception analytics event and an error report, so it does not
 * propagate.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class DeepLinkCallbackAction(
    private val owner: DeepLinkHandler,
    private val deepLink: String,
    private val errorTag: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // If callback is null, the call is skipped and no error path runs.
            owner.callback?.invoke(deepLink)
        } catch (throwable: Throwable) {
            owner.logger.logException(errorTag, throwable)

            EventLogger.log(owner.analytics, "sk_exception", 0, 0, 0, errorTag, throwable.message, 638)

            owner.errorReporter.reportException(throwable)
        }
    }
}
