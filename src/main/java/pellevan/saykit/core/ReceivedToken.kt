package pellevan.saykit.core

/**
 * A web-shop purchase the server holds for the player (one row of saypay_iaps).
 */
internal typealias ReceivedToken = ApiSayPayPurchase
