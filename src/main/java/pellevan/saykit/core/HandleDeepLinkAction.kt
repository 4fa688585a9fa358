/*
 * Checks an incoming deep link against the configured internal prefix and logs it. It then either
 * queues it on the handler's pending list or processes it at once, depending on the pending flag.
 */
package pellevan.saykit.core

import android.net.Uri

class HandleDeepLinkAction(
    private val handler: DeepLinkHandler,
    private val uri: Uri,
    private val linkType: PresentationMode,
    private val pending: Boolean,
) {
    suspend operator fun invoke() {
        handler.logger.logDebug(
            "[DeepLinkHandler][handleLink]" +
                " uri=$uri" +
                ", type=$linkType" +
                ", isPending=$pending",
        )
        // The prefix check ignores case. Links that fail it are only logged as warnings and are
        // never queued or processed.
        if (!uri.toString().startsWith((handler.settings as Config).internalDeepLinkPrefix, true)) {
            handler.logger.logWarning(
                "[DeepLinkHandler][handleLink]" +
                    " Ignoring uri that doesn't match expected format" +
                    " uri=$uri" +
                    ", type=$linkType",
            )

            return
        }

        DeepLinkHandler.logDeepLinkReceived(handler, uri, linkType)

        val source = RegularSource(uri = uri)

        if (pending) {
            handler.pending.add(source)
        } else {
            handler.processDeepLink(source)
        }
    }

}
