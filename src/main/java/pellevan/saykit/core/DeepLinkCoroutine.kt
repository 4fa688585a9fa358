package pellevan.saykit.core

import android.net.Uri
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKit

private suspend fun deepLinkCoroutine(type: Uri) {
    val src = SayKit.deepLinkHandler
    val linkType = PresentationMode.Direct
    // Read before switching context, so the action sees the value at call time.
    val pendingFlag = SayKit.isHandleActivityIntentPending()
    val handler = src as DeepLinkHandler
    val contextSource = handler.dependencies.getCoroutineContexts() as ContextSource
    val dispatcher = contextSource.backgroundContext.value
    // The caller suspends until the action finishes on the background context.
    withContext(dispatcher) {
        val action = HandleDeepLinkAction(handler, type, linkType, pendingFlag)
        action.invoke()
    }
}
