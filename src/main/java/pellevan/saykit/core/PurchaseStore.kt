package pellevan.saykit.core

/**
 * The store of a purchase as the game's JSON names it: the platform's store or the SayPay web
 * shop.
 */
enum class PurchaseStore {
    Platform,
    SayPay,
}
