package pellevan.saykit.core

/**
 * What the purchase request encoding writes out: the offerwall rewards the player earned (see
 * PurchaseRequestEncodingCollector).
 */
typealias PurchaseRequestData = OfferwallReward
