package pellevan.saypromo.common

import pellevan.saypromo.model.data.LinkData

/**
 * Decides where a link opened by the page leads: the mediation's own click, a browser page or the
 * store page of an app.
 */
interface LinkMapper {
    fun map(action: String?, packageName: String?, browserUrl: String?, extra: String?): LinkData?
}

internal fun LinkMapper(): LinkMapper = object : LinkMapper {
    override fun map(action: String?, packageName: String?, browserUrl: String?, extra: String?): LinkData? {
        // Branch order sets priority: the mediation action first, then a browser URL, then a store
        // link.
        return when {
            action == "mediationClick" -> LinkData.Internal

            browserUrl != null -> LinkData.Browser(
                url = browserUrl,
            )

            packageName != null -> LinkData.Store(
                webUrl = "https://play.google.com/store/apps/details?id=$packageName",
                marketUrl = "market://details?id=$packageName",
            )

            else -> null
        }
    }
}
