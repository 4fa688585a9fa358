package pellevan.saykit.core

/**
 * A screen of the SDK that opens over the game for the player to buy or earn something: the web
 * shop's purchase page and the offerwall.
 */
interface PurchaseScreen
