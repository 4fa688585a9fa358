/*
 * Reports a fixed "server validation error" message through PurchaseEventTracker.trackError for
 * this owner and tag, with no SKU attached.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class ServerValidationErrorCoroutine(
    private val owner: PurchaseEventTracker,
    private val tag: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        PurchaseEventTracker.trackError(
            owner = owner,
            tag = tag,
            errorMessage = "server validation error",
            sku = null,
        )
    }
}
