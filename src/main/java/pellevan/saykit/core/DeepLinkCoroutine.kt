/*
 * Runs a direct-mode deep-link action for the given link on the default context of the SDK's
 * deep-link handler.
 */
package pellevan.saykit.core

import android.net.Uri
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKit

internal suspend fun DeepLinkHandler.onDeepLink(type: Uri) {
    val src = SayKit.deepLinkHandler
    val linkType = PresentationMode.Direct
    // This is read before the context switch, so the action gets the pending state as it was when
    // the call was made.
    val pendingFlag = SayKit.isHandleActivityIntentPending()
    val handler = src as DeepLinkHandler
    val contextSource = handler.coroutineContexts
    val dispatcher = contextSource.default
    withContext(dispatcher) {
        val action = HandleDeepLinkAction(handler, type, linkType, pendingFlag)
        action.invoke()
    }
}
