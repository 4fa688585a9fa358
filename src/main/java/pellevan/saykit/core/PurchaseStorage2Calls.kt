package pellevan.saykit.core

import java.util.Optional

/**
 * The last-purchase store's calls under the names its save and load use.
 */

/** The store's services (it is its own AppServices, by its delegate). */
internal val PurchaseStorage2.delegate: AppServices get() = this

/** The cached last purchase: unset until read, empty when none is stored. */
internal var PurchaseStorage2.lastPurchase: Optional<LastPurchase>?
    get() = cachedPurchase
    set(value) {
        cachedPurchase = value
    }

/** The purchased product. */
internal val LastPurchase.product: String get() = productId

internal fun logInfo(logger: Logger, tag: String, method: String, message: String?) = LogUtil.log(logger, tag, method, message)
