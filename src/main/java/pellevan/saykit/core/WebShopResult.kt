package pellevan.saykit.core

/**
 * The web shop action that carries a payment's result: the checkout's link back to the game.
 */
typealias WebShopResult = SayPayBrowserResult
