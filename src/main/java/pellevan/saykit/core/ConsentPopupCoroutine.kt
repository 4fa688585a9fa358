/*
 * Serves as the body of a producer scope that shows a consent popup. It first registers a close
 * handler, then switches to the delegate's main dispatcher and runs ConsentDialogCoroutine there
 * with the five texts and the scope, so the dialog can send into that scope.
 */
package pellevan.saykit.core

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.Continuation

class ConsentPopupCoroutine(
    val owner: UnityConsentPopup,
    val firstText: String,
    val secondText: String,
    val thirdText: String,
    val fourthText: String,
    val fifthText: String,
    continuation: Continuation<*>?,
) : suspend (ProducerScope<Any?>) -> Unit {
    private fun hidePopupOnError(owner: UnityConsentPopup, throwable: Throwable?) {
        (owner.delegate.getLogger() as AndroidLogger).logDebug("[UnityConsentPopup][hide]")
    }

    override suspend operator fun invoke(scope: ProducerScope<Any?>) {
        // Registered before the context switch, so the hide debug line is written however the
        // scope closes; the close cause is ignored.
        scope.invokeOnClose { hidePopupOnError(owner, it) }
        withContext(
            (owner.delegate.getCoroutineContexts() as CoroutineContextHolder2).mainDispatcher.value as CoroutineContext, ConsentDialogCoroutine(
                owner,
                scope, firstText, secondText, thirdText, fourthText, fifthText, null,
            )
        )
    }
}
