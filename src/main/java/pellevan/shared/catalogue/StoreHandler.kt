package pellevan.shared.catalogue

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the store links that the catalogue page asks for.
 */
internal interface StoreHandler {
    /**
     * Returns true when the URL was handed to an app that can open it.
     */
    fun handleUrl(url: String): Boolean
}

internal class StoreHandlerImpl(private val activity: Activity) : StoreHandler {
    override fun handleUrl(url: String): Boolean = runCatching {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }.isSuccess
}
