package pellevan.saykit.core

/**
 * A link that the web shop or its in-browser payment returns to the game with; it carries the
 * link's query parameters.
 */
abstract class WebShopAction : DeepLinkAction()
