/*
 * Web shop action carrying browser result arguments in insertion order.
 */
package pellevan.saykit.core

data class SayPayBrowserResult(val arguments: LinkedHashMap<String, Any?>) : WebShopAction(), SayPayPurchaseMethod
