package pellevan.saykit.core

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks an accepted internal link (sk_dl_recieved) in the background, after its action was
 * emitted.
 */
class InternalLinkJob(
    private val handler: DeepLinkHandler,
    private val uri: Uri,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DeepLinkHandler.logDeepLinkReceived(handler, uri, PresentationMode.Direct)
    }
}
