/*
 * Purchase result variant holding the URL to redirect to.
 */
package pellevan.saykit.core

internal data class RedirectToBrowser(
    val url: String
) : PurchaseResult()
