package pellevan.saykit.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The support page's result for the game: whether the player submitted an issue. The page's
 * answer ([ResponseCallback.onResponse]) hands it to the game's support callback.
 */
internal class SupportResultReport(private val service: SupportDelegate, private val isIssueSubmitted: Boolean) {
    val responseCallback = ResponseCallback()

    inner class ResponseCallback {
        /** The page answered [call]: the game's callback, when one is set, gets the result. */
        fun onResponse(call: GetCallCancel) {
            call.service.callback?.invoke(isIssueSubmitted)
        }
    }
}

/** The support page's call that answered: the support service it was made for. */
internal class GetCallCancel(val service: SupportDelegate)

/** The support service's dependencies. */
internal val SupportDelegate.services: SupportDependencies get() = delegate

internal val SupportDependencies.logger: Logger get() = logger()

/** Runs [block] in this context and returns its result (withContext). */
internal suspend operator fun <T> CoroutineContext.invoke(block: suspend CoroutineScope.() -> T): T = withContext(this, block)
