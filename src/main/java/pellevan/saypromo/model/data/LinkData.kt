package pellevan.saypromo.model.data

/**
 * Where a link from the ad page leads.
 */
sealed class LinkData {
    /**
     * A click that the mediation handles itself; nothing is opened.
     */
    object Internal : LinkData()

    class Browser(val url: String) : LinkData()

    /**
     * An app's store page: marketUrl for the store app, webUrl when no store app is there.
     */
    class Store(val webUrl: String, val marketUrl: String) : LinkData()
}
