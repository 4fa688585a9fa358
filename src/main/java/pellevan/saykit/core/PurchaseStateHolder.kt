package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether a store purchase is under way, for whatever must hold back while the store's screen is
 * up.
 */
class PurchaseStateHolder {
    val purchaseFlow = MutableStateFlow(false)

    fun onPurchaseStarted() {
        purchaseFlow.value = true
    }
}
