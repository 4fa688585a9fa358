package pellevan.saykit.core

/**
 * The web shop's link back to the game after a purchase (state "purchase"); it holds the link's
 * query parameters.
 */
internal data class WebShopPurchase(val arguments: LinkedHashMap<*, *>) : WebShopAction()
