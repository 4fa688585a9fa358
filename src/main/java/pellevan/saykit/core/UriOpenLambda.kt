/*
 * Opens the URI in the direct presentation mode.
 */
package pellevan.saykit.core

import android.net.Uri

internal suspend fun CoroutineServices.openUri(uri: Uri) {
    return openUriWithMode(uri, PresentationMode.Direct)
}
