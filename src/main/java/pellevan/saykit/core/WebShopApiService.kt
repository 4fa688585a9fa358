package pellevan.saykit.core

/**
 * The SayPay API as the billing holds it: purchases of the player, the products the web shop
 * sells and checkout verification (WebShopApi).
 */
internal interface WebShopApiService
