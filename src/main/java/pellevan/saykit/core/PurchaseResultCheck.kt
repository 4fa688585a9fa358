/*
 * Treats any purchase outcome other than PurchaseFailure as a success.
 */
package pellevan.saykit.core

internal class PurchaseResultCheck {
    suspend operator fun invoke(result: PurchaseOutcome): Boolean =
        result !is PurchaseFailure
}
