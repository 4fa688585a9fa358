package pellevan.saykit.core

import android.net.Uri
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKit

/**
 * Handles uri as a deep link shown in the given mode: the SDK's deep-link handler takes it on its
 * background context (HandleDeepLinkAction), waiting if init is not done yet, as onDeepLink does.
 */
internal suspend fun CoroutineServices.openUriWithMode(uri: Uri, mode: PresentationMode) {
    val handler = SayKit.deepLinkHandler as DeepLinkHandler
    val pending = SayKit.isHandleActivityIntentPending()
    withContext(handler.coroutineContexts.default) {
        HandleDeepLinkAction(handler, uri, mode, pending).invoke()
    }
}
