/*
 * Holds a purchase attempt's id, its URL and an external flag.
 */
package pellevan.saykit.core

data class PurchaseRequest(val attemptId: String, val url: String, val isExternal: Boolean)
