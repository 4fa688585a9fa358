package pellevan.saykit.core

/**
 * The live updates' store of the last purchase (PurchaseStorage2: save it, read it back).
 */
internal interface PurchaseStorageApi
