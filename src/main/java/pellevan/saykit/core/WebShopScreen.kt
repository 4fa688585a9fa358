package pellevan.saykit.core

/**
 * The web shop's page over the game: while it is open, the purchase controller waits for no
 * checkout link (its expected link type is this screen, which no link has).
 */
internal object WebShopScreen
