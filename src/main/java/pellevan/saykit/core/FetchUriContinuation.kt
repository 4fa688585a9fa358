/*
 * A coroutine block that, when invoked, fetches the URI handler from the tracker's provider. It
 * then suspends until HandleUriTask finishes on the handler's coroutine context, passing Deferred
 * mode, false and null.
 */
package pellevan.saykit.core

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Hands the URI to the URI handler as a deferred one, on the handler's coroutine context.
class FetchUriContinuation(
    val source: AdjustTracker,
    val uri: Uri?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is ignored, so both constructors build the same object.
     */
    constructor(source: AdjustTracker, uri: Uri?, completion: kotlin.coroutines.Continuation<*>?) : this(source, uri)

    override suspend fun invoke(scope: CoroutineScope) {
        // These casts throw ClassCastException if the provider or the handler's dependencies
        // return other implementations.
        val uriHandler = source.provider.getUriHandler() as UriHandlerImpl
        withContext(
            (uriHandler.dependencies.getCoroutineContexts() as CoroutineContextHolder2).context.value,
            HandleUriTask(
                uriHandler,
                uri,
                PresentationMode.Deferred,
                false,
                null
            )
        )
    }
}
