package pellevan.saykit.core

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a URI as a deep link of the given presentation mode (HandleDeepLinkAction); a null URI
 * is nothing to handle.
 */
class HandleUriTask(
    private val handler: DeepLinkHandler,
    private val uri: Uri?,
    private val mode: PresentationMode,
    private val pending: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        uri?.let { HandleDeepLinkAction(handler, it, mode, pending)() }
    }
}
