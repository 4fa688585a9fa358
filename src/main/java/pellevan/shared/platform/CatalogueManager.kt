/*
 * Process-wide entry point for the catalogue. init asks CatalogueStore to load from a URL, show
 * starts the catalogue activity for a placement, and two callbacks are held in plain mutable
 * fields for other code to read.
 */
package pellevan.shared.platform

import android.content.Context
import android.content.Intent

import pellevan.common.annotations.InternalApi
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.catalogue.CatalogueStore
import pellevan.shared.util.trimOrNullIfBlank

@InternalApi
internal object CatalogueManager {
    /**
     * Null until set; the setters below overwrite the value with no synchronization.
     */
    internal var eventCallback: EventCallback? = null
    internal var shownCallback: ShownCallback? = null

    fun init(context: Context, url: String, disableCache: Boolean) {
        // The store's preload flag is the inverse of disableCache.
        val enableCache = !disableCache
        val nonBlankUrl = url.trimOrNullIfBlank ?: throw IllegalArgumentException("url is null or blank")
        // Load failures are swallowed, so init returns normally even when the store cannot load;
        // only a blank url throws.
        runCatching {
            CatalogueStore.load(
                preload = enableCache,
                context = context,
                url = nonBlankUrl
            )
        }
    }

    fun setEventCallback(callback: EventCallback?) {
        eventCallback = callback
    }

    fun setShownCallback(callback: ShownCallback?) {
        shownCallback = callback
    }

    fun show(context: Context, placement: String, params: String?) {
        val nonBlankPlacement = placement.trimOrNullIfBlank ?: throw IllegalArgumentException("placement is null or blank")
        // NEW_TASK lets a non-activity context, such as the application, start the activity. A
        // blank params is sent as null.
        context.startActivity(
            Intent(context, PelleVanCatalogueActivity::class.java)
                .putExtra("key_params", params.trimOrNullIfBlank)
                .putExtra("key_placement", nonBlankPlacement)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun interface EventCallback {
        operator fun invoke(event: String, customData: String)
    }

    fun interface ShownCallback {
        operator fun invoke(placement: String)
    }
}
