/*
 * A web shop login action that carries its arguments as a map that keeps insertion order.
 */
package pellevan.saykit.core

internal data class WebShopLogin(val arguments: LinkedHashMap<*, *>) : WebShopAction()
