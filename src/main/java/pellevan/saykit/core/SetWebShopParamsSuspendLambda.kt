/*
 * Logs the call, then stores the given web shop parameters on the processor.
 */
package pellevan.saykit.core

fun PurchaseProcessor.setWebShopParams(receiver: WebShopParams) {
    deps.logger.logMethodCall("SayPayBilling", "setWebShopParams", null)
    webShop = receiver
}
